/*
 * Runs the MIDlet in MicroEmulator's headless device and checks what its screens show as the tests
 * press commands. The static english field, set once at class start, is shared by every helper and
 * test. text flattens a screen into a string, and await polls the display until a title and text
 * appear. act and choose call the MIDlet's commandAction directly, and pick selects an answer the
 * way a user would. Because state carries between tests, test4's result is what test7 expects to
 * find after the MIDlet ends.
 */
package english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.ChoiceForm;
import unnamed.ScoreStore;

/**
 * Drives the MIDlet in MicroEmulator's headless device, one job a test, in name order: each test
 * starts and ends on the root list, and the exit test ends the MIDlet last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EnglishTest {

    /**
     * Set only by startMidlet, once the emulator's current MIDlet is an English. Every helper
     * reads its display and command fields.
     */
    static English english;

    @BeforeClass
    public static void startMidlet() throws Exception {
        // Started on its own thread so that this method can go on polling for the MIDlet while the
        // emulator runs.
        new Thread(() -> Headless.main(new String[] {"--appclassloader", "system", "english.English"})).start();
        // Checks every 50 ms for up to 20 s. The sleep sits in the update clause, so the first
        // check happens without any delay.
        for (long end = System.currentTimeMillis() + 20000; english == null; Thread.sleep(50)) {
            if (MIDletBridge.getCurrentMIDlet() instanceof English) english = (English) MIDletBridge.getCurrentMIDlet();
            if (System.currentTimeMillis() > end) fail("the MIDlet did not start");
        }
        // No test starts until the root list showing Test is on screen.
        await("Menu", "Test");
    }

    /**
     * An Alert gives its string, and a List gives each entry followed by a newline. A Form gives
     * only its StringItem texts, joined with no separator. Any other screen gives "". For example,
     * the root list gives "Test\nNatija\n.\nDastur haqida\n".
     */
    static String text(Displayable screen) {
        StringBuffer text = new StringBuffer();
        if (screen instanceof Alert) text.append(((Alert) screen).getString());
        if (screen instanceof List) for (int i = 0; i < ((List) screen).size(); i++) text.append(((List) screen).getString(i)).append('\n');
        if (screen instanceof Form) for (int i = 0; i < ((Form) screen).size(); i++) {
            if (((Form) screen).get(i) instanceof StringItem) text.append(((StringItem) ((Form) screen).get(i)).getText());
        }
        return text.toString();
    }

    /** Polls the display until a screen with this title shows this text. */
    static Displayable await(String title, String fragment) throws InterruptedException {
        // Polls every 20 ms for 10 s. An empty fragment matches any text, so with "" only the
        // title is checked.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            Displayable screen = english.display.getCurrent();
            if (screen != null && title.equals(screen.getTitle()) && text(screen).contains(fragment)) return screen;
        }
        // On timeout, the error reports the title and text actually shown, or null if no screen is
        // current.
        Displayable screen = english.display.getCurrent();
        throw new AssertionError("expected " + title + " with " + fragment + ", shown: "
            + (screen == null ? null : screen.getTitle() + " " + text(screen)));
    }

    static Displayable act(Command command, String title, String fragment) throws InterruptedException {
        // Passes the current screen as the source, as the device would on a key press. await then
        // holds the test until the resulting screen appears.
        english.commandAction(command, english.display.getCurrent());
        return await(title, fragment);
    }

    static Displayable choose(String entry, String title, String fragment) throws InterruptedException {
        List list = (List) english.display.getCurrent();
        // Selects each entry whose string equals entry. If none matches, the list keeps its
        // current selection. The cast fails if the current screen is not a List.
        for (int i = 0; i < list.size(); i++) if (list.getString(i).equals(entry)) list.setSelectedIndex(i, true);
        return act(english.selectCommand, title, fragment);
    }

    /** Chooses an option as a person does, then waits for English.run to redraw the gap. */
    static void pick(ChoiceForm question, int option) throws InterruptedException {
        // Only group 0 is touched, so each question is treated as having a single answer group.
        question.groups[0].setSelectedIndex(option, true);
        // The chosen option's string shows in angle brackets inside the question text, as in "It
        // <were> Sunday evening.".
        await(question.title, "<" + question.groups[0].getString(option) + ">");
    }

    /**
     * Returns the index of the first option in group 0 whose weight equals weight. The tests use
     * weight 1 for a right answer and 0 for a wrong one. With weights {0, 1, 0} and weight 1, o
     * stops at 1. If no option has that weight, the loop runs past the end of the array.
     */
    static int option(ChoiceForm question, int weight) {
        int o = 0;
        while (question.optionWeights[0][o] != weight) o++;
        return o;
    }

    @Test
    public void test1StartsOnTheMenu() throws Exception {
        assertEquals("Test\nNatija\n.\nDastur haqida\n", text(await("Menu", "Test")));
    }

    @Test
    public void test2ResultsBeforeATest() throws Exception {
        // Before any test is finished, the results screen says the level is unknown.
        choose("Natija", "Natijalar", "Sizning darajangiz aniq emas.");
        act(english.backCommand, "Menu", "Natija");
    }

    @Test
    public void test3ChoiceShowsInTheGap() throws Exception {
        choose("Test", "Test", "50 ta savoldan");
        act(english.beginCommand, "Savol 1", "It ______ Sunday evening.");
        ChoiceForm first = english.mainMenu.getCurrentTest().questions[0];
        // Selects option 1 directly, without pick, and checks that the gap shows it.
        first.groups[0].setSelectedIndex(1, true);
        await("Savol 1", "It <were> Sunday evening.");
        act(english.returnCommand, "Test", "50 ta savoldan");
        act(english.backCommand, "Menu", "Test");
    }

    @Test
    public void test4PlacementTest() throws Exception {
        choose("Test", "Test", "50 ta savoldan");
        act(english.beginCommand, "Savol 1", "");
        // Pressing next with nothing chosen brings up an alert instead of question 2.
        act(english.nextCommand, "Сообщение", "Siz bitta variant tanlashingiz shart!");
        ChoiceForm[] questions = english.mainMenu.getCurrentTest().questions;
        pick(questions[0], option(questions[0], 1));
        // Sent without waiting. The return that follows is expected to bring back question 1 with
        // its answer kept.
        english.commandAction(english.nextCommand, questions[0].form);
        act(english.returnCommand, "Savol 1", "<was>");
        act(english.returnCommand, "Test", "50 ta savoldan");
        // Beginning again resumes at question 1, with the earlier answer still shown.
        act(english.beginCommand, "Savol 1", "<was>");
        english.commandAction(english.nextCommand, questions[0].form);
        await("Savol 2", "");
        pick(questions[1], 1);
        // Adds option 2 on top of option 1, so two options are selected and the next press is
        // refused.
        questions[1].groups[0].setSelectedIndex(2, true);
        Thread.sleep(300); // past English.run's poll, as a person takes
        act(english.nextCommand, "Сообщение", "Siz bir variantdan ortiqni tanladingiz!");
        Thread.sleep(300); // the alert stays up past English.run's poll
        assertEquals("Сообщение", english.display.getCurrent().getTitle());
        // The refusal clears group 0, so no option is selected.
        assertEquals(-1, questions[1].firstSelectedIndex(0));
        // the first 30 answered right, the other 20 wrong
        for (int i = 1; i < 50; i++) {
            // Question 0 was already answered right, so indices 0 to 29 give 30 right answers.
            // Titles count from 1, so after answering index i the next screen is Savol i+2. After
            // the last question, the next screen is Natija.
            pick(questions[i], option(questions[i], i < 30 ? 1 : 0));
            english.commandAction(english.nextCommand, questions[i].form);
            await(i < 49 ? "Savol " + (i + 2) : "Natija", "");
        }
        // 30 right out of 50 is expected to rate as "O'rtacha".
        String result = "Siz 50 ta savoldan 30 tasiga to'g'ri javob berdingiz. Sizning darajangiz - \"O'rtacha\"";
        assertEquals(result, text(english.display.getCurrent()));
        act(english.startCommand, "Menu", "Test");
        // The results entry now shows the same text as the finished test.
        choose("Natija", "Natijalar", result);
        act(english.backCommand, "Menu", "Test");
    }

    @Test
    public void test5LessonsOrderedBySms() throws Exception {
        // The "." entry lists the two sms courses.
        choose(".", ".", "Boshlang'ich(sms orqali)\nYuqori(sms orqali)\n");
        choose("Yuqori(sms orqali)", "Yuqori(sms orqali)", "Dars 9");
        String sms = "study+3200118 на номер 1045";
        assertTrue(text(choose("Dars 1", "Dars1", sms)).startsWith("Dars 1. Present Simple"));
        act(english.backCommand, "Yuqori(sms orqali)", "Dars 9");
        act(english.backCommand, ".", "Yuqori(sms orqali)");
        choose("Boshlang'ich(sms orqali)", "Boshlang'ich(sms orqali)", "Dars 5");
        assertTrue(text(choose("Dars 2", "Dars3", "study+3200133 на")).startsWith("Dars 2, Artikllar"));
        act(english.backCommand, "Boshlang'ich(sms orqali)", "Dars 5");
        act(english.backCommand, ".", "Yuqori");
        act(english.backCommand, "Menu", "Test");
    }

    @Test
    public void test6About() throws Exception {
        choose("Dastur haqida", "Dastur haqida", "Brightleaf loyihalari\nTarjimondan...\n");
        choose("Brightleaf loyihalari", "Brightleaf loyihalari", "http://www.learnsite.example\n http://lessons.example");
        act(english.backCommand, "Dastur haqida", "Tarjimondan...");
        choose("Tarjimondan...", "Tarjimondan...", "Ushbu dastur Brightleaf mobile kompaniyasi");
        act(english.backCommand, "Dastur haqida", "Tarjimondan...");
        act(english.backCommand, "Menu", "Test");
    }

    @Test
    public void test7ExitSavesTheResult() throws Exception {
        // Cut to 200 ms before exiting, which keeps the wait for the MIDlet to end short.
        english.splasher.delayMillis = 200;
        english.commandAction(english.exitCommand, english.display.getCurrent());
        for (long end = System.currentTimeMillis() + 10000; MIDletBridge.getCurrentMIDlet() == english; Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) fail("the MIDlet did not end");
        }
        assertNotSame(english, MIDletBridge.getCurrentMIDlet());
        // The static count is zeroed before a new ScoreStore is built, so it does not start from
        // the count the ended MIDlet left.
        ScoreStore.entryCount = 0;
        // The result saved by test4 must still be readable after the MIDlet has ended.
        assertTrue(new ScoreStore(english).getResultText().startsWith("Siz 50 ta savoldan 30 tasiga"));
    }
}
