/*
 * Reads the feedback dialog's text into the fragment's defaultValue. An empty entry gets a toast;
 * otherwise the text goes to an email chooser and the dialog closes.
 */
package app.notes.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.seltalio.scaleup.fragment.SettingsFragment;

/**
 * A click listener for the "Submit" button in the feedback dialog.
 * Extracts the feedback text and sends it via an email intent.
 */
public class FeedbackSubmitListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public final EditText text;
    public final Dialog dialog;

    public FeedbackSubmitListener(SettingsFragment fragment, EditText text, Dialog dialog) {
        this.fragment = fragment;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Stored on the fragment rather than in a local, so the text last entered stays on the
        // fragment after the dialog closes.
        fragment.defaultValue = text.getText().toString();

        // Only an exact empty string is rejected; text of just spaces passes the check and is
        // sent.
        if (fragment.defaultValue.equalsIgnoreCase("")) {
            Toast.makeText(fragment.getContext(), "Enter your suggestion", Toast.LENGTH_SHORT).show();
        } else {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/html");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
            email.putExtra(Intent.EXTRA_SUBJECT, "Feedback For Scale Up");
            email.putExtra(Intent.EXTRA_TEXT, fragment.defaultValue);
            // The chooser lets the user pick the sending app. The dialog is dismissed only on this
            // path, so an empty entry leaves it open for another try.
            fragment.startActivity(Intent.createChooser(email, "Send Email"));
            dialog.dismiss();
        }
    }
}
