/*
 * Stores an SMS text and number and reports the outcome to the user with alerts that return to a
 * given screen. sendSms stores both values and starts a worker thread whose run only clears the
 * worker reference. showResult picks a success or an error message based on a status code. The
 * constructor does not keep its midlet argument.
 */
package unnamed;

import english.English;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class SmsSender implements Runnable
{
    private Display display;
    private Displayable returnScreen = null;
    private Thread worker = null;
    private String smsText = null;
    /**
     * Used in messages until sendSms replaces it.
     */
    private String phoneNumber = "1717";

    public SmsSender(final English midlet, final Display display,
        final Displayable returnTo)
    {
        this.display = display;
        this.returnScreen = returnTo;
    } // konstruktor


    /**
     * Clearing worker makes the next sendSms create a new Thread, since a Thread can be started
     * only once.
     */
    public final void run()
    {
        worker = null;
    }

    /**
     * The text and number are stored first, so showResult can include them even when starting the
     * thread fails.
     */
    public final void sendSms(final String smsText, final String phoneNumber)
    {
        this.smsText = smsText;
        this.phoneNumber = phoneNumber;
        try
        {
            if (worker == null)
            {
                worker = new Thread(this);
            }

            // If the previous worker has not yet finished run, start is called on a thread that
            // was already started, which throws IllegalThreadStateException; that lands in the
            // catch and shows the error alert.
            worker.start();
        } catch (Exception error)
        {
            showResult(11);
            return;
        }

    }

    /**
     * Code 0 shows a notice that the message was sent, and any other code shows the text and
     * number so the user can send it by hand. If building the alert fails, the return screen is
     * shown directly.
     */
    public final void showResult(final int code)
    {
        if (code == 0)
        {
            try
            {
                String message =
                    new StringBuffer().
                    append("СМС с текстом ").
                    append(smsText).
                    append(" на номер ").
                    append(phoneNumber).
                    append(" отправлена. Дождитесь ответа.").
                    toString();
                Alert messageScreen =
                    new Alert("Сообщение", message, null, AlertType.INFO);

                // Alert.FOREVER keeps the alert until the user dismisses it and then
                // returns to returnScreen.
                messageScreen.setTimeout(Alert.FOREVER);
                display.setCurrent(messageScreen, returnScreen);
            } catch (Exception error)
            {
                display.setCurrent(returnScreen);
            }
        } else
        {
            try
            {
                Alert messageScreen
                    = new Alert("Сообщение",
                        new StringBuffer().append("Ошибка! Чтобы получить заказ, отправь СМС с текстом ").
                        append(smsText).
                        append(" на номер ").
                        append(phoneNumber).
                        append("\n").
                        toString(),
                        null,
                        AlertType.INFO);
                messageScreen.setTimeout(Alert.FOREVER);
                display.setCurrent(messageScreen, returnScreen);
            } catch (Exception error)
            {
                display.setCurrent(returnScreen);
            }
        }

    }
}
