/*
 * Holds the lesson titles for two levels and turns a packed lesson id into a description and an
 * order code for the app. showLesson writes app.smsCode, sets app.currentForm and calls
 * app.buildSmsMessage. It then passes app.showConfirm a title and a text that ends with
 * app.smsText, which is read after buildSmsMessage has run.
 */
package unnamed;

import english.English;

public final class LessonScreen
{
    /**
     * Titles per level: row 0 holds seven entries and row 1 holds ten.
     */
    public String[][] lessonTitles =
    {
        {
            "Dars 1, 1 qism",
            "Dars 1, 2 qism",
            "Dars 2",
            "Dars 3, 1 qism",
            "Dars 3, 2 qism",
            "Dars 4",
            "Dars 5"
        },
        {
            "Dars 1",
            "Dars 2",
            "Dasr 3",
            "Dars 4, 1 qism",
            "Dars 4, 2 qism",
            "Dars 5",
            "Dars 6",
            "Dars 7",
            "Dars 8",
            "Dars 9"
        }
    };

    /**
     * Field initializers run in order, so lessonTitles already exists here and the counts come out
     * as 7 and 10.
     */
    public int[] lessonCounts =
    {
        lessonTitles[0].length,
        lessonTitles[1].length
    };

    public English app;
    /**
     * Labels for two send modes; sendModeCount is hard-coded and has to stay equal to this array's
     * length.
     */
    public String[] sendModes = {"Boshlang'ich(sms orqali)", "Yuqori(sms orqali)"};
    /**
     * The number of entries in sendModes; MainMenu adds one menu entry for each.
     */
    public int sendModeCount = 2;
  
    public LessonScreen(final English app)
    {
        this.app = app;
    }

    public final void showLesson(final boolean lessonWasPlayed, final long lessonId)
    {
        // Shifting right by 4 drops the low hex digit of the id, and what remains selects the
        // case; lessonId 0x125 gives 0x12.
        final long lesson = lessonId >> 4;
        String lessonDescription = "Xato!";
        String lessonCode = "0";

        // An id that matches no case gets description "Xato!" and code "0", and the confirmation
        // is still built and shown.
        switch ((int)lesson)
        {
            case 0x11:
                lessonDescription = "Dars 1, 1 qism. Ingliz tilida gap tuzilishi va to be fe'li";
                lessonCode = "117";
                break;

            case 0x12:
                lessonDescription = "Dars 1. Present Simple va Present Continuous (davomli). Do va Make.Past Simple  va Past Continuous. \"was/were going to\"";
                lessonCode = "118";
                break;

            case 0x21:
                lessonDescription = "Dars 1, 2 qism. Ingliz tilida gap tuzilishi va to be fe'li";
                lessonCode = "217";
                break;

            case 0x22:
                lessonDescription = "Dars 2. Hozirgi tugallangan zamon (Present Perfect).\n Present Perfect va Past Simple Tense ni taqqoslash.";
                lessonCode = "134";
                break;

            case 0x31:
                lessonDescription = "Dars 2, Artikllar";
                lessonCode = "133";
                break;

            case 0x32:
                lessonDescription = "Dars 3. Oddiy kelasi zamon (Future Simple Tense)";
                lessonCode = "150";
                break;

            case 0x41:
                lessonDescription = "Dars 3, 1 qism. Oddiy hozirgi zamon (The Present Simple Tense).\nTo have fe'li. Can modal fe'li.";
                lessonCode = "149";
                break;

            case 0x42:
                lessonDescription = "Dars 4, 1 qism. Modal fe'llar (must, have to, should, ought to, need)";
                lessonCode = "166";
                break;

            case 0x51:
                lessonDescription = "Dars 3, 2 qism. Oddiy hozirgi zamon (The Present Simple Tense).\nTo have fe'li. Can modal fe'li.";
                lessonCode = "249";
                break;

            case 0x52:
                lessonDescription = "Dars 4, 2 qism. Modal fe'llar (must, have to, should, ought to, need)";
                lessonCode = "266";
                break;

            case 0x61:
                lessonDescription = "Dars 4. Hozirgi davom zamon (The Present Continious Tense)";
                lessonCode = "165";
                break;

            case 0x62:
                lessonDescription = "Dars 5. Buyruq, maslahat, taklif ma'nosidagi fe'llar (commands, requests, invitations, advice, suggestions)";
                lessonCode = "182";
                break;

            case 0x71:
                lessonDescription = "Dars 5. O'tgan oddiy zamon (The Past Simple Tense)";
                lessonCode = "181";
                break;

            case 0x72:
                lessonDescription = "Dars 6. Sifatlar. Qiyosiy va Orttirma daraja. (Adjectives. Comparatives and superlatives)";
                lessonCode = "198";
                break;

            case 0x82:
                lessonDescription = "Dars 7. Shart gaplar. (Conditionals)";
                lessonCode = "1114";
                break;

            case 0x92:
                lessonDescription = "Dars 8. Aniq va majhul nisbat (The Active Voice and the Passive Voice)";
                lessonCode = "1130";
                break;

            case 0xA2:
                lessonDescription = "Dars 9. Artikllarning qo'llanilishi (Using the Articles)";
                lessonCode = "1146";
                break;

            default:
                lessonDescription = "Xato!";
                lessonCode = "0";
        }
        // The code is "study+3", then the length of partnerCode in decimal, then partnerCode, then
        // the lesson code; partnerCode "ab" with case 0x12 gives "study+32ab118". A partner code
        // of ten or more characters adds two length digits.
        app.smsCode = new StringBuffer().append("study+3").append(app.partnerCode.length()).append(app.partnerCode).append(lessonCode).toString();
        app.currentForm = English.FORM_confirm;
        app.buildSmsMessage();

        if (lessonWasPlayed)
        {
            // (lesson >> 4) & 0xF is the upper hex digit of the case value, so 0x12 gives title
            // "O'tilgan1", with no space before the digit.
            app.showConfirm(new StringBuffer().append("O'tilgan").append(lesson >> 4 & 0xF).toString(), new StringBuffer().append("Bu dars o'yilgan, navbatdagisiga buyurtma berishingiz mumkin!\n").append(lessonDescription).append("\n\n").append(app.smsText).toString());
        } else
        {
            // A lesson not yet played gets title "Dars" plus the same digit, and the text has no
            // extra notice line.
            app.showConfirm(new StringBuffer().append("Dars").append(lesson >> 4 & 0xF).toString(), new StringBuffer().append(lessonDescription).append("\n\n").append(app.smsText).toString());
        }
    }


}
