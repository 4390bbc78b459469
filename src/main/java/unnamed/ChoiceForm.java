/*
 * Holds a set of multiple-choice groups, each option carrying a weight, shows them on LCDUI forms
 * and grades one choice per group. The constructor creates the groups, and addOption fills each
 * group with up to 12 options. buildForm or buildSimpleForm then places the groups on a Form that
 * uses the app's commands and listener. computeScore adds up the weight of the single ticked
 * option in each group, or shows an alert and returns a negative code. updateSelectionMasks keeps
 * per-group bitmasks and reports whether the selection changed. The app field is static, so every
 * instance uses the app passed to the latest constructor.
 */
package unnamed;

import english.English;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;

public final class ChoiceForm
{
    public String title;
    /**
     * Text with one <a>...</a> gap per group, filled in by buildForm; null means the groups are
     * shown without any text.
     */
    public String header;
    /**
     * Counts the groups created so far; addGroup increments it, so after the constructor it equals
     * the groupCount argument.
     */
    public int groupCount = 0;
    public ChoiceGroup[] groups;
    /**
     * Options added to each group, capped at MAX_OPTIONS by addOption.
     */
    public byte optionCounts[];
    /**
     * optionWeights[g][o] is the weight of option o in group g; it is stored as a byte, so weights
     * outside -128..127 wrap.
     */
    public byte optionWeights[][];
    /**
     * Bit o of selectedMasks[g] is set when option o of group g is ticked; a short has 16 bits,
     * enough for the 12 options allowed.
     */
    public short selectedMasks[];
    public static English app;
    private static final int MAX_OPTIONS = 12;
    /**
     * When true and the header parses, buildForm adds the app's variants command instead of
     * appending the groups.
     */
    public static boolean embedCommands = false;
    public Form form;

    /**
     * groups and selectedMasks are allocated before the loop because addGroup writes
     * groups[groupCount++], starting from the field's initial 0; a groupCount of 0 creates no
     * groups.
     */
    public ChoiceForm(final English app,
        final String header,
        final String title,
        final int groupCount)
    {
        this.app = app;
        this.header = header;
        this.title = title;
        groups = new ChoiceGroup[groupCount];
        selectedMasks = new short[groupCount];

        for (int i = 0; i < groupCount; i++)
        {
            selectedMasks[i] = 0;
            addGroup();
        }
        // These arrays are allocated after the loop, and addOption needs both of them.
        optionWeights = new byte[groupCount][MAX_OPTIONS];
        optionCounts = new byte[groupCount];
    }

    public final Form buildForm(final boolean resetSelection)
    {
        // LCDUI lets an Item belong to only one Form at a time, so the old form is emptied first,
        // which frees the groups for the new one.
        if (form != null)
        {
            final int size = form.size();
            for (int i = 1; i <= size; i++)
            {
                try
                {
                    // Deleting from the last index down to 0 keeps the remaining indices valid;
                    // with size 3 it deletes 2, then 1, then 0, and any failure is ignored.
                    form.delete(size - i);
                } catch (final Exception danger)
                {
                }
            }
        }
        if (resetSelection)
        {
            for (int i = 0; i < groupCount; i++)
            {
                clearSelection(i);
            } // resetselection
        }
        form = new Form(title);
        boolean hasError = true;

        if (header != null)
        {
            int gapStart = 0;
            int gapEnd = 0;
            int scanFrom = 0;
            int i = 0;
            String leadingText = "";
            String selectedOption = "";
            String gapText = "";
            String remainder = "";
            String text = "";
            int selectionIndex = 0;

            hasError = false;

            // each <a>...</a> gap shows the chosen option in angle brackets, or its own text
            while (i < groupCount)
            {
                // Both searches start at scanFrom, and if either tag is missing before every group
                // has a gap, parsing stops with hasError set.
                gapStart = header.indexOf("<a>", scanFrom);
                gapEnd = header.indexOf("</a>", scanFrom);
                if (gapStart != -1 && gapEnd != -1)
                {
                    leadingText = header.substring(scanFrom, gapStart);
                    // The offsets 3 and 4 skip "<a>" and "</a>". For example, "Pick <a>x</a> now"
                    // with "cat" ticked in group 0 gives leadingText "Pick ", gapText "<cat>" and
                    // remainder " now", so the form shows "Pick <cat> now".
                    gapText = header.substring(gapStart + 3, gapEnd);

                    if ((selectionIndex = firstSelectedIndex(i)) != -1)
                    {
                        selectedOption = groups[i].getString(selectionIndex);
                        gapText =
                            new StringBuffer().append("<").
                            append(selectedOption).
                            append(">").
                            toString();
                    }

                    // Only the text after the last gap used is kept as the tail, so gaps beyond
                    // groupCount stay in it as literal text.
                    remainder = header.substring(gapEnd + 4);
                    text = new StringBuffer().append(text).append(leadingText).append(gapText).toString();
                    scanFrom = gapEnd + 4;
                    i++;
                } else
                {
                    hasError = true;
                    break;
                }
            }

            // A header that does not match the groups is shown unchanged, followed by every group.
            if (hasError)
            {
                form.append(header);
                for (i = 0; i < groupCount; i++)
                {
                    form.append(groups[i]);
                }
            } else
            {
                form.append(new StringBuffer().
                    append(text).
                    append(remainder).
                    toString());

                if (embedCommands)
                {
                    form.addCommand(app.variantsCommand);
                } else
                {
                    for (i = 0; i < groupCount; i++)
                    {
                        form.append(groups[i]);
                    }
                }
            }
        } else
        {
            for (int i = 0; i < groupCount; i++)
            {
                form.append(groups[i]);
            }
        }
        // Every branch ends by adding the next and return commands and setting the app as the
        // listener.
        form.addCommand(app.nextCommand);
        form.addCommand(app.returnCommand);
        form.setCommandListener(app);

        return form;
    }

    /**
     * Builds a form with no header text, holding every group, with OK and Cancel commands.
     */
    public final Form buildSimpleForm()
    {
        form = new Form(title);
        form.addCommand(app.okCommand);
        form.addCommand(app.cancelCommand);

        for (int i = 0; i < groupCount; i++)
        {
            form.append(groups[i]);
        }

        form.setCommandListener(app);
        return form;
    }

    private boolean addGroup()
    {
        // MULTIPLE lets the user tick several options; computeScore is what requires exactly one
        // per group.
        groups[groupCount++] =
            new ChoiceGroup("Variantlar", ChoiceGroup.MULTIPLE);
        return true;
    }

    public final boolean addOption(final int groupIndex,
        final String option,
        final int weight)
    {
        // Rejects a group index at or beyond groupCount, or a group that already has 12 options,
        // and shows an alert instead.
        if (groupIndex < groupCount && optionCounts[groupIndex] < MAX_OPTIONS)
        {
            groups[groupIndex].append(option, app.appIcon);
            // The weight goes to the slot at the current option count, so weights line up with
            // option positions as long as options are added only here.
            optionWeights[groupIndex][optionCounts[groupIndex]] =
                (byte)weight;
            optionCounts[groupIndex]++;
            return true;
        } else
        {
            app.ShowAlert("Ошибка инициализации приложения 1", 3000);
            return false;
        }
    }

    /**
     * Rebuilds each group's mask from its ticked options, so options 0 and 2 give 0b101 = 5. It
     * returns true if any group's mask differs from the stored one.
     */
    public final boolean updateSelectionMasks()
    {
        boolean wasChanged = false;

        for (int i = 0; i < groupCount; i++)
        {
            short m = 0;
            for (int o = 0; o < groups[i].size(); o++)
            {
                if (groups[i].isSelected(o))
                {
                    m |= (1 << o);
                }
            }
            if (m != selectedMasks[i])
            {
                selectedMasks[i] = m;
                wasChanged = true;
            }
        }
        return wasChanged;
    }

    /**
     * Returns the sum of the ticked options' weights. It stops at the first group with nothing
     * ticked and returns -1, or at the first group with several ticked, where it clears all groups
     * and returns -2. Any exception returns 0. For example, weights {0,1} and {2,0} with options 1
     * and 0 ticked give 1 + 2 = 3.
     */
    public final int computeScore()
    {
        int selectedIndex = -1;
        int score = 0;
        try
        {
            for (int i = 0; i < groupCount; i++)
            {
                int selectedCount = 0;
                for (int o = 0; o < groups[i].size(); o++)
                {
                    if (groups[i].isSelected(o))
                    {
                        selectedIndex = o;
                        selectedCount++;
                    }
                }
                if (selectedIndex == -1)
                {
                    Alert err =
                        new Alert("Сообщение",
                            "Siz bitta variant tanlashingiz shart!",
                            null,
                            AlertType.ERROR);
                    err.setTimeout(Alert.FOREVER);
                    // Passing form as the next screen brings the user back to the questions after
                    // the alert is dismissed.
                    app.display.setCurrent(err, form);
                    return -1;
                } else if (selectedCount != 1)
                {
                    for (int k = 0; k < groupCount; k++)
                    {
                        clearSelection(k);
                    }
                    Alert err =
                        new Alert("Сообщение",
                            "Siz bir variantdan ortiqni tanladingiz!",
                            null,
                            AlertType.ERROR);
                    err.setTimeout(Alert.FOREVER);
                    app.display.setCurrent(err, form);

                    return -2;
                } else
                {
                    score += optionWeights[i][selectedIndex];
                }
                // selectedIndex is declared outside the loop, so without this reset the previous
                // group's index would hide an empty group.
                selectedIndex = -1;
            }
        } catch (Exception exception)
        {
            return 0;
        }
        return score;
    }

    /**
     * Adds up the weights of every option in every group, not just of one option per group.
     */
    public final int maxScore()
    {
        int score = 0;
        for (int indexGroup = 0; indexGroup < groupCount; indexGroup++)
        {
            for (int indexOption = 0; indexOption < groups[indexGroup].size();
                indexOption++)
            {
                score += optionWeights[indexGroup][indexOption];
            }
        }
        return score;
    }

    /**
     * Returns the lowest ticked option index in the group, or -1 if none is ticked.
     */
    public final int firstSelectedIndex(final int groupIndex)
    {
        for (int optionIndex = 0; optionIndex < groups[groupIndex].size();
            optionIndex++)
        {
            if (groups[groupIndex].isSelected(optionIndex))
            {
                return optionIndex;
            }
        }
        return -1;
    }

    /**
     * Unticks the options one at a time by index.
     */
    public final void clearSelection(int groupIndex)
    {
        for (int optionIndex = 0;
            optionIndex < groups[groupIndex].size();
            optionIndex++)
        {
            groups[groupIndex].setSelectedIndex(optionIndex, false);
        }
        // A cleared choice is no change of the user's, so English.run does not redraw over an alert.
        selectedMasks[groupIndex] = 0;
    }

}
