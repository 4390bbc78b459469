/*
 * Runs a lesson and test app: it builds the screens, sends every command to a handler and moves
 * between menus, questions and info forms through a shared menu object and its current test.
 * startApp shows a splash, reads two descriptor properties that override defaults, loads the icon
 * and builds the confirm and fallback forms. It then creates the menu and score store, shows the
 * root menu and starts a thread that redraws the current question. Menu position is held in
 * mainMenu.menuPath and menuDepth plus currentForm, and several handlers reset these to zero
 * before rebuilding the root menu.
 */
package english;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import unnamed.MainMenu;
import unnamed.ScoreStore;
import unnamed.SmsSender;
import unnamed.SplashScreen;

/**
 * Serves as the command listener for every form it builds and as the Runnable for its own polling
 * thread.
 */
public class English extends MIDlet implements Runnable,CommandListener
    {

    /**
     * commandAction compares commands by reference, so each instance here is a separate action
     * even when two share a label.
     */
    public Command  selectCommand = new Command("Tanlash", Command.ITEM  ,  1);

    public Command  nextCommand = new Command("Keyingi", Command.ITEM  ,  1);
    public Command  startCommand = new Command("Boshiga", Command.ITEM  ,  1);

    public Command  beginCommand = new Command("Boshlash", Command.ITEM  ,  1);

    public Command  exitCommand     = new Command("Chiqish", Command.EXIT ,  1);

    public Command  backCommand     = new Command("Orqaga", Command.BACK ,  1);
    /**
     * returnCommand and cancelCommand match backCommand's label and type, but commandAction tells
     * them apart by identity and routes them to handleBack and showParent instead of showPrevious.
     */
    public Command  returnCommand     = new Command("Orqaga", Command.BACK ,  1);
    public Command  cancelCommand     = new Command("Orqaga", Command.BACK ,  1);
    public Command  yesCommand     = new Command("Ha", Command.ITEM ,  1);

    public Command  okCommand     = new Command("OK", Command.ITEM ,  1);
    public Command  variantsCommand  = new Command("Variantlar", Command.ITEM  , 1);


    private Thread worker           = null;

    public Image   appIcon       = null;

    public Display display       = null;
    public MainMenu    mainMenu      = null;
    /**
     * Passed to SmsSender by sendSmsActivation and written into the text built by buildSmsMessage,
     * together with smsNumber.
     */
    public String smsCode         = "mob+820801";
    public String smsNumber       = "1045";

    /**
     * Cleared in startApp and rebuilt on each buildSmsMessage call.
     */
    public String  smsText       ;
    public boolean started       = false;

    public ScoreStore scoreStore      = null;


    /**
     * These indexes are static but not final, so reassigning one would change which forms slot the
     * handlers read.
     */
    public static int   FORM_main         = 0;
    public static int   FORM_about        = 2;
    public static int   FORM_confirm      = 3;
    public static int   FORM_info         = 4;
    public static int   FORM_COUNT        = 6;
    /**
     * showCurrent treats this value as "no form" and then leaves the screen unchanged.
     */
    public static int  FORM_NO   = -1;

    /**
     * Index into forms that showCurrent and restart display; ShowAlert and restart's second branch
     * set it back to FORM_main.
     */
    public int currentForm          = FORM_main;

    /**
     * Slots are indexed by the FORM_ constants, so every constant used as an index must stay below
     * FORM_COUNT. Only slots 0, 3 and 4 are filled here.
     */
    public Form[]  forms            = new Form[FORM_COUNT];

    /**
     * restart consumes this flag: when it is true, the flag is cleared and the stored form is
     * shown once.
     */
    public boolean returnToForm        = false;

    public SplashScreen splasher = null;

    /**
     * Defaults that descriptor properties replace in startApp when those are present and
     * non-empty.
     */
    public String partnerUrl        = "http://lessons.example";
    public String partnerCode       = "00";


    public English()
        {
        }

    public void startApp()
        {
        display     = Display.getDisplay(this);

        String st = null;

        try {
            // A failure while building the splash is ignored; splasher then stays null and the
            // later access in the init block fails into the alert.
            splasher = new SplashScreen(display, this);
            splasher.show(null,null,false);
            display.setCurrent(splasher);
           } catch (Exception e) {}

        try {
            st = getAppProperty("Partner-URL");
            // Only a non-null, non-empty value replaces a default; if either lookup throws, both
            // fields go back to their defaults.
            if (null != st && 0 != st.length()) partnerUrl = st;
            st = getAppProperty("Partner-Code");
            if (null != st && 0 != st.length()) partnerCode = st;
            } catch (Exception e) {
            partnerUrl      = "http://lessons.example";
            partnerCode     = "00";
            }

        try {
            // A missing or unreadable resource leaves appIcon null, so any reader must allow for
            // null.
            appIcon = Image.createImage("/res/app.png");
            } catch (Exception e) {
            appIcon = null;
            }

    try  {

        // The confirm form carries backCommand, so leaving it goes through showPrevious.
        forms[FORM_confirm]             = new Form("Подтверждение");
        forms[FORM_confirm].addCommand( backCommand );
        forms[FORM_confirm].setCommandListener( this );

        // Placeholder that showCurrent falls back to when buildMenu(true) returns null and
        // currentForm is FORM_main.
        forms[FORM_main]       = new Form("TYPE_UNKNOWN");
        forms[FORM_main].append("This unknow type of Menu Item. I think you need to wait newer version");
        forms[FORM_main].addCommand( backCommand );
        forms[FORM_main].setCommandListener( this );

        smsText = "";
        splasher.finished = true;


        // mainMenu must exist before buildMenu is called and before the worker starts, since run
        // dereferences it on every tick.
        mainMenu = new MainMenu(this);

        scoreStore    = new ScoreStore(this);

        // The root menu replaces the splash as the current screen.
        display.setCurrent(mainMenu.buildMenu(true));

        worker = new Thread(this);
        worker.start();

        } catch (Exception Exc) { ShowAlert("Ошибка инициализации приложения!", 3000); }

        }

    public void pauseApp()
        {
        }

    public void destroyApp(boolean destroy)
        {
        // Scores are saved on every destroy, whether it comes from the exit command or from the
        // platform.
        scoreStore.save();
        display.setCurrent(null);
        }

    public void run()
        {
            try
            {
            // Polls every 100 ms and redraws the current question when it reports an update, but
            // only while a test is past its start form. Any exception, including an interrupt
            // during sleep, ends the loop for good.
            while (true)
              {
                // show the current question again once it reports an update
                if(mainMenu.getCurrentTest()!=null && mainMenu.getCurrentTest().currentQuestion()!=null && !mainMenu.getCurrentTest().atStart
                        && mainMenu.getCurrentTest().currentQuestion().updateSelectionMasks()){
                        display.setCurrent(mainMenu.getCurrentTest().currentQuestion().buildForm(false));
                }

	        // The 100 ms pause caps both how fast an update is redrawn and how often the test is
	        // polled.
	        Thread.sleep(100);
               }
            } catch (Exception e) {}

        }

    /**
     * Commands not matched below fall through with no effect; List.SELECT_COMMAND covers the
     * implicit select on a List.
     */
    public void commandAction(Command action, Displayable screen)
        {

        if (action == exitCommand)
            {
            // The splash is shown with true as its third argument; only when show returns false
            // does the app destroy itself here, and otherwise the splash stays on screen.
            boolean shown = splasher.show(null, null, true);
            display.setCurrent(splasher);
            if (!shown)
            {
                this.destroyApp(true);
                this.notifyDestroyed();
            }
            return;
            }

        else if(action == selectCommand || action == List.SELECT_COMMAND) { showCurrent(); }

        else if(action == backCommand) {  showPrevious(); }

        else if(action == returnCommand) { handleBack(); }

        else if(action == cancelCommand) { showParent(); }

        else if(action == yesCommand)  { sendSmsActivation(); }

        else if(action == startCommand)  {  restart(); }



        else if(action == beginCommand || action == nextCommand)  {  nextQuestion(); }

        else if(action == variantsCommand)  {  showVariants();  }

        else if(action == okCommand)  {  showQuestion();   }

        }

    public final void showVariants(){
            // Needs a current test with a current question, or the chained calls throw.
            display.setCurrent(mainMenu.getCurrentTest().currentQuestion().buildSimpleForm());
            return;
        }

    public final void showQuestion(){
            display.setCurrent(mainMenu.getCurrentTest().currentQuestion().buildForm(false));
            return;
        }

    public final void restart(){
        // Returning to the stored form only happens once per flag set, and only while testStart
        // is not -1. Both branches reset the menu position to the root first.
        if (returnToForm && mainMenu.testStart != -1) {
            returnToForm = false;
            mainMenu.menuPath = 0;
        mainMenu.menuDepth = 0;

        // Shows the stored form directly without rebuilding a menu; for example, with the flag
        // true and testStart 5, the flag is cleared, the position goes to 0/0 and
        // forms[currentForm] appears, and the next startCommand takes the second branch.
        display.setCurrent(forms[currentForm]);
        return;
                                            }
            // Resetting to FORM_main means showCurrent falls back to the placeholder form if no
            // root menu can be built.
            currentForm = FORM_main;
            mainMenu.menuPath = 0;
        mainMenu.menuDepth = 0;
            showCurrent();
            return;

        }

    public final void nextQuestion(){
            // Any screen change after advancing is left to the test's next method.
            mainMenu.getCurrentTest().next();

        return;
        }

    public final void sendSmsActivation()
        {
        // The position is reset so the list handed to SmsSender is the root menu.
        mainMenu.menuPath = 0;
        mainMenu.menuDepth = 0;
        SmsSender smsmessaging = new SmsSender(this, display, mainMenu.buildMenu(true));
        smsmessaging.sendSms(smsCode, smsNumber);
        return;
        }

    public final void showCurrent()
        {
        List menu = null;
        // When no menu can be built, the form at currentForm is shown; with currentForm at FORM_NO
        // nothing on screen changes.
        if (null == (menu = mainMenu.buildMenu(true)))
            { if (currentForm != FORM_NO) display.setCurrent(forms[currentForm]);          }
        else display.setCurrent(menu);
        }

    public final void showPrevious()
        {
		// At the root (0,0) back rebuilds the root menu instead of calling buildMenu(false), so it
		// cannot step above the top.
		if (mainMenu.menuPath == 0 && mainMenu.menuDepth == 0) { showCurrent(); return; }

        List menu = null;

        // A null result is reported through ShowAlert, which also resets the position to the root.
        if (null == (menu = mainMenu.buildMenu(false))) ShowAlert("Ошибка обработки команды 4!", 3000);
        else display.setCurrent(menu);
        }

    public final void handleBack(){
		// The test's goBack handles the position and the screen.
		mainMenu.getCurrentTest().goBack();
			return;

		}

    public final void showParent()
        {
        // Returns from the variants to their question at position - 1, so position must be at
        // least 1 here. At 0 the index is -1 and the array access throws.
        display.setCurrent(mainMenu.getCurrentTest().questions[mainMenu.getCurrentTest().position - 1].buildForm(false));
        return;
        }

    public final void showConfirm(String title_, String text)
        {
        // Only the first item is removed, and the exception from an empty form is ignored; any
        // further items stay on the form.
        try { forms[FORM_confirm].delete(0); } catch (Exception e) {}
        forms[FORM_confirm].setTitle(title_);
        forms[FORM_confirm].append(text);

        forms[FORM_confirm].setCommandListener(this);
        display.setCurrent(forms[FORM_confirm]);
        }

    public final void prepareInfo(String title, String text)
        {
        // Each call replaces the info form with a new one and does not show it; a caller must
        // display forms[FORM_info] or set currentForm to FORM_info.
        forms[FORM_info]       = new Form(title);
        forms[FORM_info].append(text);
        forms[FORM_info].addCommand( backCommand );
        forms[FORM_info].setCommandListener( this );
        }

    public final String buildSmsMessage()
        {
        // Built again on every call from the current smsCode and smsNumber, stored in smsText, and
        // the same string is returned.
        smsText =
            new StringBuffer()
            .append("Чтобы заказать этот урок, отправьте СМС с кодом ").append(smsCode)
              .append(" на номер ").append(smsNumber).append("*\n")
            .append("Сервис SMS доступен для абонентов следующих операторов:\n")

            .append("\nСписок операторов Украины:\n")
              .append("LIFE - TOB \"АСТЕЛИIT\", Киевстар - ЗАО \"Киевстар Дж.Эс.Эм.\", UMS - ЗАО \"УКРАИНСКАЯ МОБИЛЬНАЯ СВЯЗЬ\", WELLCOM Билайн - ЗАО \"Украинские Радиосистемы\"\n")
            .append("Стоимость SMS - 1,17 у.е. без учета НДС\n")

            .append("\nСписок операторов Казахстана:\n")
              .append("Оператор KCELL - ТОО \"GSM Казахстан ОАО \"Казахтелеком\"\n")
              .append("Стоимость SMS - 1,34 у.е. без учета НДС\n")

            .append("\nСписок операторов Таджикистана:\n")
              .append("Оператор ТТ Мобайл (Мегафон) - Закрытое акционерное общество \"ТТ mobile\"\n")
              .append("Стоимость SMS - 0,83 у.е. без учета НДС\n")

            .append("\nСписок операторов России:\n")
              .append("Операторы МТС - ОАО \"Мобильные ТелеСистемы\", ЗАО \"МТС Москва\"\n")
              .append("Операторы Мегафон - ЗАО \"Соник Дуо\", Северо-западный филиал ОАО\"Мегафон\", ЗАО \"Мобиком Новосибирск\", "
              +     "ЗАО \"Мобиком-Кавказ\", ЗАО \"Мобиком-Хабаровск\", ЗАО \"Мобиком-Центр НН\", ЗАО \"Мобиком-Центр Тверь СФ\", "
              +     "ЗАО \"Мобиком-Центр Воронеж ЮФ\", ОАО \"МСС-Поволжье\", ЗАО \"Уральский Джи Эс Эм\".\n")
              .append("Операторы БиЛайн - ОАО \"ВымпелКом\", ЗАО \"СТ Мобайл\"\n")
              .append("Оператор Tele2 - ЗАО \"Ростовская Сотовая Связь\"\n")
              .append("Операторы остальные - ЗАО \"Байкалвестком\", ОАО \"Волга Телеком\", ООО \"Екатеринбург 2000\", "
              +     "ООО \"Контент Урал\", ООО \"Мобилфон\", ЗАО \"Нижегородская сотовая связь\", ОАО \"Новая Телефонная Компания\", "
              +     "ЗАО \"Оренбург-GSM\", ЗАО \"Стек Джи Эс Эм\", ЗАО \"ТАТИНКОМ-Т\", ООО \"Телесет ЛТД\", ЗАО \"Ульяновск GSM\", "
              +     "ЗАО \"Архангельские мобильные сети\", ЗАО \"Мурманская Мобильная Сеть\", ЗАО \"Новгородские Телекоммуникации\", "
              +     "ЗАО \"Парма Мобайл\", ЗАО \"Саратов Мобайл\", ЗАО \"Чувашия Мобайл\", ЗАО \"Дельта Телеком\", "
              +     "ЗАО \"Краснодарская сотовая связь\", ОАО \"Московская Сотовая Связь\", ЗАО \"СМАРТС\", ЗАО \"СМАРТС Иваново\", "
              +     "ЗАО \"Шупашкар Джи Эс Эм\", ЗАО \"Ярославль Джи Эс Эм\", ЗАО \"Пенза-GSM\", ЗАО \"Астрахань Джи Эс Эм\", "
              +     "ЗАО \"Волгоград-GSM\", ЗАО \"Астрахань Джи Эс Эм\". \n")
              .append("Стоимость SMS - 1 у.е. без учета НДС.\n")
            .toString();
        return smsText;
        }

    public void ShowAlert(String message, int timeOut)
        {
        // The position is reset first so the screen that follows the alert is the root menu; for
        // example, with timeOut 3000 the alert stays for 3 seconds and then the root list appears.
        currentForm = FORM_main;
        mainMenu.menuPath = 0;
        mainMenu.menuDepth = 0;
        try
            {

            Alert finish = new Alert("Сообщение",message,null, AlertType.ALARM);
                    finish.setTimeout(timeOut);

            List menuList = mainMenu.buildMenu(true);
            display.setCurrent(finish,menuList);

       } catch (Exception e) { showCurrent(); }
       }

    public final boolean showSiteAlert(String site)
        {
        // Alert.FOREVER keeps the message until the user dismisses it; the method returns false on
        // every call.
        ShowAlert(new StringBuffer().append("Перейдите на сайт: ").append(site).toString(), Alert.FOREVER);
        return false;
        }

    }
