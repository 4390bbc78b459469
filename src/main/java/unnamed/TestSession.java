/*
 * Runs one quiz: a start form, then each question form in order, then a result form with the
 * summed score and the reached level. position counts the questions shown, so question position-1
 * is on screen, and 0 means the start form. next checks the shown answer through computeScore
 * before advancing, and goBack steps the other way. On finishing, the result text goes to the
 * score store for the menu's current group and item; reset clears answers and counters so that
 * restart reopens the start form.
 */
package unnamed;

import english.English;

import javax.microedition.lcdui.Form;

public final class TestSession {

    public static English english;
    public ChoiceForm[] questions = new ChoiceForm[50];
    public String[] levelNames = new String[7];
    public int[] levelThresholds = new int[7];
    public int questionCount = 0;
    public int levelCount = 0;
    public int score = 0;
    public int position = 0;
    public String title;
    public boolean started = false;
    /**
     * Set by showStart and cleared when next moves on, marking that the start form is on screen.
     */
    public boolean atStart=false;

    public TestSession(English english, String name, String title) {
        this.english = english;
        this.title = title;
    }

    public final void reset() {

        this.score = 0;
        this.position = 0;
        this.started = false;
        for (int i = 0; i < this.questionCount; ++i) {
            for (int j = 0; j < this.questions[i].groupCount; ++j) {
                this.questions[i].clearSelection(j);
            }
        }
    }

    public final void restart() {
        this.reset();
        this.next();
    }

    public final boolean addQuestion(ChoiceForm question) {
        if (this.questionCount >= 50) {
            this.english.ShowAlert("Ошибка инициализации приложения 2!", 3000);
            return false;
        }
        this.questions[this.questionCount++] = question;

        return true;
    }

    public final boolean addLevel(String name, int threshold) {
        if (this.levelCount >= 7) {
            this.english.ShowAlert("Ошибка инициализации приложения 3!", 3000);
            return false;
        }
        this.levelThresholds[this.levelCount] = threshold;
        this.levelNames[this.levelCount++] = name;

        return true;
    }

    public final ChoiceForm currentQuestion() {
        if (!this.started) {
            return null;
        }
        // Position 0 after showStart means the start form is showing; the first question is
        // returned then.
        if (this.position <= 0) {
            return this.questions[0];
        }
        return this.questions[this.position - 1];
    }

    public final void goBack() {
        // From the first question or the start form, position returns to 0 and the start form is
        // shown again; from question k it steps back to question k-1.
        if(this.position < 2){
        	if (this.position==1){
        		position--;
        	}
        	this.showStart();
        }else{
        	this.position--;
        	english.display.setCurrent(this.questions[this.position -1].buildForm(false));
        }
    }

    public final void next() {
        if (this.position == this.questionCount) {
            int iRes = -1;
            this.atStart=false;
            String desc = "";
            // A negative score from the last question stops here and leaves its form on screen,
            // like the check in the middle branch.
            iRes = this.questions[this.position - 1].computeScore();

            if (iRes < 0) {
                return;
            }

            // score is only zeroed by reset, so finishing again without a reset adds onto the
            // previous total.
            for (int i = 0; i < this.questionCount; ++i) {
                int s = this.questions[i].computeScore();
                this.questions[i].maxScore();
                // СЧЕТ УВЕЛИЧИВАЕТСЯ НА ПОЛУЧЕННЫЙ БАЛЛ
                this.score += s;
            }

            desc = desc + "Siz 50 ta savoldan " + this.score + " tasiga to'g'ri javob berdingiz. ";
            int level = -1;

            // Keeps the last level whose threshold the score reaches; thresholds 0, 20 and 40 with
            // a score of 25 give level 1.
            for (int i = 0; i < this.levelCount; ++i) {
                if (this.score >= this.levelThresholds[i]) {
                    level = i;
                }
            }

            if (level != -1) {
                desc = desc + "Sizning darajangiz - \""+ this.levelNames[level]+ "\"";
            }

            /* Окончание блока вычислений очков. Дальше пойдет перенаправление
             * на результаты
             */
            english.returnToForm = this.english.scoreStore.setAnswer(this.english.mainMenu.currentGroup(),this.english.mainMenu.currentItem(), desc);

            Form tmpForm = new Form("Natija");
            tmpForm.append(desc);
            tmpForm.addCommand(english.startCommand);
            tmpForm.addCommand(english.exitCommand);
            tmpForm.setCommandListener(english);
            this.english.display.setCurrent(tmpForm);

        } else if ( (this.position == 0) && (this.started == false) ) {
            this.showStart();
        } else {
            this.atStart=false;
        	if (this.position != 0){
            	int res = this.questions[this.position - 1].computeScore();
                if (res < 0) {
                    return;
                }
            }

            // Shows question position before incrementing, so afterwards the shown question is
            // again position-1.
            this.english.display.setCurrent(this.questions[this.position].buildForm(false));
            ++this.position;

        }
    }

    public final void showStart() {
        this.atStart = true;
        this.started = true;
        Form tmpForm = new Form("Test");
        tmpForm.append(this.title);
        tmpForm.addCommand(english.beginCommand);
        tmpForm.addCommand(english.backCommand);
        tmpForm.setCommandListener(english);
        english.display.setCurrent(tmpForm);
    }
}
