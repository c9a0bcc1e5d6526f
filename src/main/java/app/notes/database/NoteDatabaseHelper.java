/*
 * Stores notes and their reminder settings in one SQLite table, mynoote, keyed by contentId, and
 * reads them back as ItemData objects. Each read method opens the database, walks a cursor, and
 * builds an ItemData per row with the same column order. It then closes the cursor and the
 * database before returning. getTodayReminders filters rows in Java rather than in SQL, calling
 * daysBetween to keep rows dated today. The write methods each update or delete rows matched by
 * contentId.
 */
package app.notes.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.ItemData;
import app.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NoteDatabaseHelper extends SQLiteOpenHelper {


    /**
     * Keeps only rows whose reminderDateTime falls on the current day and whose count is 1. The
     * result keeps the query's newest-createdDate-first order.
     */
    @SuppressLint("Range")
    public ArrayList<ItemData> getTodayReminders() {
        ArrayList<ItemData> nootes = new ArrayList<ItemData>();

        // No WHERE clause here: every row is fetched and the date test happens in the loop below.
        String selectQuery = "select * from mynoote ORDER BY createdDate DESC";


        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // One Calendar is created before the loop, so every row is compared against the same
        // moment.
        Calendar calendar = Calendar.getInstance();
        if (c.moveToFirst()) {
            do {

                ItemData nt = new ItemData(c.getString(c.getColumnIndex("subject")),
                        c.getString(c.getColumnIndex("nooteContent")),
                        c.getString(c.getColumnIndex("createdDate")),
                        c.getInt(c.getColumnIndex("contentId")),
                        c.getInt(c.getColumnIndex("isReminder")),
                        c.getInt(c.getColumnIndex("isReminderType")),
                        c.getString(c.getColumnIndex("reminderDateTime")),
                        c.getString(c.getColumnIndex("colorName")));

                try {

                    // daysBetween moves a start before today up to today. A reminder dated today
                    // gives 0, one dated tomorrow gives 1, and a past one gives a negative number.
                    // A null or unparsable date string throws somewhere in here, and the catch
                    // skips that row without adding it.
                    Date date = DateUtils.parseDate(c.getString(c.getColumnIndex("reminderDateTime")));
                    Date currentDate = calendar.getTime();
                    currentDate = DateUtils.startOfDay(currentDate);
                    double diff = daysBetween(DateUtils.formatDate(currentDate), DateUtils.formatDate(date));
                    int did = 0;

                    // Both tests must pass: the day difference must be exactly 0 and count must
                    // equal 1.
                    if((int)diff == did && nt.count==1) {
                        nootes.add(nt);
                    }

                }catch(Exception ex){
                    ex.printStackTrace();
                }

            } while (c.moveToNext());
        }

        int n = c.getCount();
        // The cursor is closed before the database it reads from.
        c.close();
        db.close();
        return nootes;
    }

    /**
     * Opens Noote.sqlite at schema version 2. Raising that number runs onUpgrade, which drops all
     * stored notes.
     */
    public NoteDatabaseHelper(Context context) {
        super(context, "Noote.sqlite", null, 2);
    }


    /**
     * Returns every row, newest createdDate first. An empty table gives an empty list, not null.
     */
    @SuppressLint("Range")
    public ArrayList<ItemData> getAllNotes() {
        ArrayList<ItemData> nootes = new ArrayList<ItemData>();

        String selectQuery = "select * from mynoote ORDER BY createdDate DESC";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, so the do-while body never runs.
        if (c.moveToFirst()) {
            do {

                ItemData nt = new ItemData(c.getString(c.getColumnIndex("subject")),
                        c.getString(c.getColumnIndex("nooteContent")),
                        c.getString(c.getColumnIndex("createdDate")),
                        c.getInt(c.getColumnIndex("contentId")),
                        c.getInt(c.getColumnIndex("isReminder")),
                        c.getInt(c.getColumnIndex("isReminderType")),
                        c.getString(c.getColumnIndex("reminderDateTime")),
                        c.getString(c.getColumnIndex("colorName")));


                nootes.add(nt);
            } while (c.moveToNext());
        }

        int n = c.getCount();
        c.close();
        db.close();
        return nootes;
    }

    /**
     * Returns every row with isReminder=1, whatever its date, so past reminders are included. With
     * no ORDER BY, the order is whatever SQLite yields.
     */
    @SuppressLint("Range")
    public ArrayList<ItemData> getActiveReminders() {
        ArrayList<ItemData> reminders = new ArrayList<ItemData>();

        String selectQuery = "select * from mynoote where isReminder=1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                ItemData reminder = new ItemData(c.getString(c.getColumnIndex("subject")),
                    c.getString(c.getColumnIndex("nooteContent")),
                    c.getString(c.getColumnIndex("createdDate")),
                    c.getInt(c.getColumnIndex("contentId")),
                    c.getInt(c.getColumnIndex("isReminder")),
                    c.getInt(c.getColumnIndex("isReminderType")),
                    c.getString(c.getColumnIndex("reminderDateTime")),
                    c.getString(c.getColumnIndex("colorName")));


                reminders.add(reminder);
            } while (c.moveToNext());
        }

        int n = c.getCount();
        c.close();
        db.close();
        return reminders;
    }

    // Days from the later of fromDate and today until toDate
    public int daysBetween(String fromDate, String toDate) {

        Date dateFrom = null;
        Date dateTo = null;
        Date dateOne = null;

        // Both arguments must begin with a dd-MM-yyyy date for parse to succeed.
        SimpleDateFormat s = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

        try {
            dateFrom = s.parse(fromDate);
            dateTo = s.parse(toDate);

            dateFrom.toString();
            dateTo.toString();

            // Formatting now and parsing it back drops the time of day, leaving today at midnight,
            // so the comparison below is by calendar day.
            dateOne = s.parse(s.format(new Date()));

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        int etYear1;
        int etMonth1;
        int etDay1;
        // Example: fromDate yesterday and toDate tomorrow. The start becomes today, so the method
        // returns 1, not 2.
        if(dateFrom.after(dateOne)){

            Calendar calendar = Calendar.getInstance();

            calendar.setTime(dateFrom);

            etYear1 = calendar.get(Calendar.YEAR);
            etMonth1 = calendar.get(Calendar.MONTH);
            etDay1 = calendar.get(Calendar.DAY_OF_MONTH);

        }else {

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOne);

            etYear1 = calendar.get(Calendar.YEAR);
            etMonth1 = calendar.get(Calendar.MONTH);
            etDay1 = calendar.get(Calendar.DAY_OF_MONTH);

        }

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(dateTo);

        int etYear2 = calendar2.get(Calendar.YEAR);
        int etMonth2 = calendar2.get(Calendar.MONTH);
        int etDay2 = calendar2.get(Calendar.DAY_OF_MONTH);

        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        // Rebuilding each calendar from only year, month and day puts both at midnight local time.
        startCal.clear();
        startCal.set(etYear1, etMonth1, etDay1);

        endCal.clear();
        endCal.set(etYear2, etMonth2, etDay2);

        long diff = endCal.getTimeInMillis() - startCal.getTimeInMillis();
        // The divisor is 86,400,000 ms. A 23-hour day across a daylight-saving change gives
        // 82,800,000 / 86,400,000 ≈ 0.958, which rounds to 1.
        double dayCount = diff / (24 * 60 * 60 * 1000f);
        return (int) Math.round(dayCount);
    }

    /**
     * Binds contentId as a ? argument. LIMIT 1 means the loop runs at most once, and null is
     * returned when no row matches.
     */
    @SuppressLint("Range")
    public ItemData getNoteByContentId(String contentId) {

        String selectQuery = "select * from mynoote where ";
        selectQuery += "contentId = ? ORDER BY createdDate DESC LIMIT 1";

        ItemData nt = null;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(contentId)});


        if (c.moveToFirst()) {
            do {

                nt = new ItemData(c.getString(c.getColumnIndex("subject")),
                        c.getString(c.getColumnIndex("nooteContent")),
                        c.getString(c.getColumnIndex("createdDate")),
                        c.getInt(c.getColumnIndex("contentId")),
                        c.getInt(c.getColumnIndex("isReminder")),
                        c.getInt(c.getColumnIndex("isReminderType")),
                        c.getString(c.getColumnIndex("reminderDateTime")),
                        c.getString(c.getColumnIndex("colorName")));


            } while (c.moveToNext());
        }

        int n = c.getCount();
        c.close();
        db.close();
        return nt;
    }

    /**
     * Matches only when the row also has isReminder=1, otherwise it returns null. It uses the
     * five-argument ItemData constructor, so subject, createdDate and isReminderType are not
     * passed in.
     */
    @SuppressLint("Range")
    public ItemData getReminderById(int id) {

        ItemData item = null;

        String selectQuery = "select * from mynoote where ";
        selectQuery += "contentId = " + id + " AND isReminder=1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {

                item = new ItemData(c.getInt(c.getColumnIndex("contentId")),
                        c.getString(c.getColumnIndex("nooteContent")),
                        c.getInt(c.getColumnIndex("isReminder")),
                        c.getString(c.getColumnIndex("reminderDateTime")),
                        c.getString(c.getColumnIndex("colorName")));

            } while (c.moveToNext());
        }

        int n = c.getCount();
        c.close();
        db.close();
        return item;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // contentId INTEGER PRIMARY KEY makes it SQLite's rowid alias, so at most one row per id
        // exists. Both flag columns default to 0, so rows written without them read as off.
        String CREATE_TABLE = "CREATE TABLE mynoote"
                + "(contentId INTEGER PRIMARY KEY,"
                + "subject TEXT,"
                + "nooteContent TEXT,"
                + "createdDate DATETIME,"
                + "isReminder  INTEGER NOT NULL DEFAULT 0,"
                + "reminderDateTime DATETIME,"
                + "colorName TEXT,"
                + "isReminderType  INTEGER NOT NULL DEFAULT 0"
                + ")";

        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change discards every note and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS mynoote");
        onCreate(db);
    }

    /**
     * Removes the row with this contentId. Nothing happens if none exists.
     */
    public void deleteNote(int ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("mynoote", "contentId = '" + ID + "'", null);
        db.close();
    }

    /**
     * The flag is stored as text, and the INTEGER column affinity converts numeric text to an
     * integer. Returns the number of rows changed: 1 for an existing id, 0 otherwise.
     */
    public int updateReminderStatus(int isReminder, int ID) {
        SQLiteDatabase db1 = this.getReadableDatabase();

        ContentValues editValues = new ContentValues();
        editValues.put("isReminder", "" + isReminder);

        long yes = db1.update("mynoote", editValues, "contentId=" + ID, null);
        db1.close();
        return (int) yes;
    }

    /**
     * Writes the three reminder columns of one row. A null reminderDateTime is concatenated into
     * the text "null", not stored as SQL NULL.
     */
    public int updateReminder(int isReminder, int isReminderType, String reminderDateTime, int ID) {
        SQLiteDatabase db1 = this.getReadableDatabase();

        ContentValues editValues = new ContentValues();
        editValues.put("isReminder", "" + isReminder);
        editValues.put("isReminderType", "" + isReminderType);
        editValues.put("reminderDateTime", "" + reminderDateTime);

        long yes = db1.update("mynoote", editValues, "contentId=" + ID, null);
        db1.close();
        return (int) yes;
    }


    /**
     * Rewrites the row whose contentId equals noteContentId and returns the changed-row count.
     * With no matching row, nothing is written and 0 is returned. isReminderType keeps its stored
     * value.
     */
    public Long saveNote(String subject, String content, String noteDateTime, long noteContentId, String colorName,String reminderDateTime, int isReminder) {

        SQLiteDatabase db1 = this.getWritableDatabase();
        ContentValues editValues = new ContentValues();

        editValues.put("contentId", noteContentId);
        editValues.put("nooteContent", content);
        editValues.put("subject", subject);
        editValues.put("createdDate", noteDateTime);
        editValues.put("reminderDateTime", reminderDateTime);
        editValues.put("colorName", colorName);
        editValues.put("isReminder", isReminder);

        long yes = db1.update("mynoote", editValues, "contentId=" + noteContentId, null);
        db1.close();
        return yes;
    }
}
