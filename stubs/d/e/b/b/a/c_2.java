// Stand-in for Google Mobile Ads' ad request and its builder: not served by any registry here.
package d.e.b.b.a;

public class c_2 {

    public static class a_2 {

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
