/*
 * Builds and navigates a hierarchical Java ME menu and holds the built-in 50-question
 * multiple-choice test. Each menu item is keyed by packed 4-bit indices. The constructor first
 * fills the test section and the lesson screen, then registers every menu item in one flat array.
 * buildMenu looks up the children of a key to build each List, and menuPath and menuDepth carry
 * the current position between calls. When a path has no children, buildMenu starts the test,
 * results, a lesson, an info form or a link by setting the MIDlet's currentForm, and returns null.
 */
package unnamed;

import english.English;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

public final class MainMenu {
	/**
	 * Capacity for all menu items; the items array is sized from it once at construction, so
	 * raising it later does not grow an existing menu.
	 */
	public static int maxItems = 50;
	/**
	 * Number of filled slots in items; addItem appends at this index and findItem scans only below
	 * it.
	 */
	public int itemCount = 0;
	public MenuItem[] items = new MenuItem[maxItems];
	/**
	 * Current position as packed nibbles, lowest nibble first: 0x213 means top item 3, its child
	 * 1, then that child's child 2. A long holds up to 16 levels.
	 */
	public long menuPath = 0;
	/**
	 * The List last built by buildMenu; its selected index drives the next forward step and its
	 * size decides whether depth advances.
	 */
	public List currentList;
	/**
	 * Number of levels entered; 0 before the root list is built, 1 while the root is shown.
	 */
	public byte menuDepth = 0;

	/**
	 * Only one section slot exists, so addSection rejects a second section.
	 */
	public static int maxSections = 1;
	public TestList[] sections = new TestList[maxSections];
	public int sectionCount = 0;

	public LessonScreen lessons;
	public long testStart;
	public English english; 

	public MainMenu(English midlet) {
		english = midlet;
		int i;

		// Created before the loop below because the loop reads its mode count, mode names and
		// lesson tables.
		lessons = new LessonScreen(midlet);
		
		// Раскрываем категории тестов
		buildTests();

		addItem(1, normalizeUtf8("Test"));
		addItem(2, normalizeUtf8("Natija"));
		addItem(3, normalizeUtf8("."));

		// Each menu level takes 4 bits of the item key
		for (int k = 0; k < lessons.sendModeCount; k++) {
			// Example: mode k=1 gets key 0x23, and its third lesson (i=2) gets 0x323, which
			// buildMenu finds as a child of 0x23 by its next nibble.
			int key = 0x3, keyMode = (k + 1) << 4;
			
			addItem(key | keyMode, normalizeUtf8(lessons.sendModes[k]));

			for (i = 0; i < lessons.lessonCounts[k]; i++) {

				addItem(key | keyMode | ((i + 1) << 8), normalizeUtf8(lessons.lessonTitles[k][i]));
			}
		}

		{
			addItem(0x4, normalizeUtf8("Dastur haqida"));
			addItem(0x14, normalizeUtf8("Brightleaf loyihalari"));
			addItem(0x24, normalizeUtf8("Tarjimondan..."));
			
			// The two link items exist only when this flag is set, so paths 0x34 and 0x44 can't be
			// reached otherwise.
			if (english.started) {
				addItem(0x34, normalizeUtf8("Saytga o'tish"));
				addItem(0x44, normalizeUtf8("Teskari aloqa"));
			}
		}

	}

	/**
	 * Round-trips the string through UTF-8 bytes and back; any exception, including a null
	 * argument or an unsupported encoding, yields null instead.
	 */
	public static final String normalizeUtf8(String str) {
		try {
			return (new String(str.getBytes("UTF-8"), 0,
					str.getBytes("UTF-8").length, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Appends one item in insertion order. It returns false and shows an alert with timeout 3000
	 * when all maxItems slots are used or when creating the item throws. Keys are not checked for
	 * duplicates, and findItem returns the first one added.
	 */
	public boolean addItem(int id, String caption) {
		try {
			if (this.itemCount >= maxItems) {
				this.english.ShowAlert(
					"Ошибка загрузки приложения!",
					3000);
				return false;
			} else {
				items[itemCount] = new MenuItem();
				items[itemCount].init(id, caption);
				itemCount++;
			}
		} catch (Exception e3) {
			this.english
					.ShowAlert(
							"Ошибка загрузки приложения. Недостаточно памяти!",
							3000);
			return false;
		}
		return true;
	}

	/**
	 * Linear search over the filled slots; returns null when no item has the exact key, which
	 * buildMenu treats as "no such child".
	 */
	public MenuItem findItem(long id) {
		int i;

		for (i = 0; i < itemCount; i++) {
			if (this.items[i].key == id) {
				return this.items[i];
			}
		}
		return null;
	}

	/**
	 * Builds the List for the next level (forwardTransition true) or the previous one (false),
	 * reading the selection from currentList before replacing it. The children of a path are the
	 * items whose key adds one nibble at the next position, for n counting up from 1. An empty
	 * result marks a leaf: its action is started through the MIDlet state and null is returned.
	 * Otherwise FORM_main is set and the list is returned.
	 */
	public List buildMenu(boolean forwardTransition) {
		MenuItem mi;
		int i;
		long n;
		// The key nibble is the list position plus one, which matches the item number only when
		// sibling keys run 1, 2, 3 without gaps.
		long index = menuDepth == 0 ? 1 : currentList.getSelectedIndex() + 1;

		if (forwardTransition) {
			boolean stay = false;
			if (menuDepth == 0) {
				currentList = new List("Menu", List.IMPLICIT);
			} else {
				// If the list being left was empty (a leaf whose action has already run), depth is
				// not advanced again below.
				if (currentList.size() == 0) {
					stay = true;
				}
				// Example: at depth 1 with menuPath 0, selecting the third entry gives index 3, so
				// menuPath becomes 0x3 and its children 0x13, 0x23 and so on are listed.
				menuPath |= (index) << (4 * (menuDepth - 1));
				mi = findItem(menuPath);
				currentList = new List(mi.caption, List.IMPLICIT);
			}

			for (n = 1; n < 16; n++) {
				if ((mi = findItem(menuPath | (n << (4 * menuDepth)))) != null) {
					this.currentList.append(mi.caption, this.english.appIcon);
				}
			}
			if (menuDepth == 0)
				currentList.addCommand(this.english.exitCommand);
			else
				currentList.addCommand(this.english.backCommand);
				
			currentList.addCommand(this.english.selectCommand);
			currentList.setCommandListener(this.english);

			if (!stay) {
				menuDepth++;
			}
		} else {

			// Going back, depth drops by one and menuPath is cut to the nibbles of the levels
			// above.
			menuDepth--;

			// Back at the root, the path is cleared and the top-level captions are listed.
			if (menuDepth == 1) {
				currentList = new List("Menu", List.IMPLICIT);
				menuPath = 0;
			} else {
				// Builds a mask of the lowest menuDepth-1 nibbles. Example: from the lesson leaf
				// 0x213, depth goes from 4 to 3, the mask is 0xFF, menuPath becomes 0x13, and
				// items 0x113, 0x213 and so on are listed under the caption of 0x13.
				for (n = 0, i = 0; i < (menuDepth - 1); i++) {
					n |= (0xfL << (i * 4));
				}
				menuPath &= n;
				mi = findItem(menuPath);
				currentList = new List(mi.caption, List.IMPLICIT);
			}

			for (n = 1; n < 17; n++) {
				if ((mi = findItem(menuPath | (n << (4 * (menuDepth - 1))))) != null) {
					this.currentList.append(mi.caption, this.english.appIcon);
				}
			}
			// The root list offers Exit; deeper lists get Back.
			if (menuDepth == 1 || menuDepth == 0) {
				currentList.addCommand(this.english.exitCommand);
			} else {
				currentList.addCommand(this.english.backCommand);
			}
			currentList.addCommand(this.english.selectCommand);
			currentList.setCommandListener(this.english);
		}
		// An empty list means the path has no children, so the path is treated as an action.
		if (currentList.size() == 0) {
			// Only the exact key 0x1 opens the test; it sets FORM_NO and restarts the session
			// returned by getCurrentTest.
			if (menuPath == 0x01) {
				this.english.currentForm = English.FORM_NO;
				getCurrentTest().restart();
			} else if (menuPath == 0x02) {
				this.english.prepareInfo("Natijalar", getResults());
				this.english.currentForm = English.FORM_info;
			} else if ((menuPath & 0xF) == 0x03) {
				lessons.showLesson(false, menuPath);
			} else if (menuPath == 0x14 || menuPath == 0x24) {
				this.showAbout();
			} else if (menuPath == 0x34 || menuPath == 0x44) {
				if (menuPath == 0x34) {
					// The partner code is passed as the pid query parameter.
					openLinkAndExit(english.partnerUrl + "/?pid=" + english.partnerCode);
				} else {
					openLinkAndExit(english.partnerUrl + "/feedback.php?pid=" + english.partnerCode);
				}
			}

		} else {
			this.english.currentForm = English.FORM_main;
			return currentList;
		}

		// Null tells the caller there is no list to show; the next screen is recorded in
		// english.currentForm.
		return null;
	}

	/**
	 * Delegates to the MIDlet's score store for the text.
	 */
	public String getResults() {
		return english.scoreStore.getResultText();
	}

	/**
	 * Puts a new Form into the about slot on each call. Path 0x14 gets the project list, and every
	 * other path (in practice 0x24) gets the second text.
	 */
	public void showAbout() {
		english.currentForm = English.FORM_about;
		english.forms[english.currentForm] = new Form("Dastur haqida");
		String text = null;

		switch ((int) menuPath) {
		case 0x14:
			english.forms[english.currentForm].setTitle("Brightleaf loyihalari");
			text = "Brightleaf mobile loyihalari: \n" + 
			"- News reader\n" + 
			"- JAVA-topishmoqlar\n" +
			"- Avtoishqibozlar kundaligi\n" +
			"- Mobil karaoke\n" +
			"- Mobil TV dasturlar\n" + 
			"- Mobil gid\n" +
			"- Mobil axborot va ma'lumot markazi\n" +
			"\nKompaniya saytlari:\n" + 
			"http://www.brightleaf.example\n" +
			"http://www.learnsite.example\n";
			
			// The partner URL is appended only when the started flag is false, the opposite of the
			// case in which the constructor adds the link items.
			if (!this.english.started) {
				text += " " + english.partnerUrl;
			}
			break;
		default:
			this.english.forms[this.english.currentForm]
					.setTitle("Tarjimondan...");
			text = "Ushbu dastur Brightleaf mobile kompaniyasi bo'lib, sizning e'tiboringizga o'zbek tilida taqdim etilmoqda.\n"
						+ "Ofitsial sayt:mobiportal.example\n";
			break;

		}

		english.forms[english.currentForm].append(text);

		this.english.forms[this.english.currentForm]
				.addCommand(this.english.backCommand);
		this.english.forms[this.english.currentForm]
				.setCommandListener(this.english);
	}

	/**
	 * Returns 0 for every path, since there is a single group.
	 */
	public int currentGroup() {
		if ((menuPath & 0xf) == 0x01) {
			return 0;
		} else {
			return 0;
		}
	}

	/**
	 * Always 0, since the only section holds one test.
	 */
	public int currentItem() {
		return 0;
	}

	/**
	 * Returns section 0 whenever the top-level nibble is 1, otherwise null.
	 */
	public TestList getCurrentSection() {
		if ((menuPath & 0xf) != 1) {
			return null;
		}
		return sections[0];
	}

	/**
	 * Returns the single test only for the exact path 0x1; any exception from the lookup also
	 * yields null.
	 */
	public TestSession getCurrentTest() {
		try {
			if (menuPath != 1) {
				return null;
			}
			return getCurrentSection().getTest(0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Stores a section in the next free slot; with maxSections at 1, a second call fails with an
	 * alert.
	 */
	public boolean addSection(TestList c) {
		if (sectionCount >= maxSections) {
			english.ShowAlert("Ошибка инициализации приложения 20", 3000);
			return false;
		} else {
			sections[sectionCount++] = c;
			return true;
		}
	}

	/**
	 * Creates the one section with a single test of 50 questions and six levels, then registers
	 * the section. Each question passes its sentence with the blank wrapped in <a> tags, a
	 * numbered title and the value 1, then adds three options; exactly one option per question has
	 * 1 as its third argument.
	 */
	public void buildTests() 
	{
		TestList section;
		TestSession test;
		ChoiceForm r;
		String desc;
		
		// The second constructor argument is the capacity: the list holds one test.
		section = new TestList(english, 1, desc = "Ushbu test sizning ingliz tilidagi bilim darajangizni ko'rsatib beradi. U 50 ta savoldan iborat bo'lib, sizga 40 daqiqa vaqt beriladi.");
		
		// The test description reuses the section description and adds an instruction line.
		test = new TestSession(english, "Test", desc + "\n\nBerilgan savollarga to'g'ri variantni tanlang.");

		r = new ChoiceForm(english, "It <a>______</a> Sunday evening.\n", "Savol 1", 1);
		r.addOption(0, "was", 1);
		r.addOption(0, "were", 0);
		r.addOption(0, "be", 0);
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Everybody looked tired and wanted to go <a>______</a> home.\n", "Savol 2", 1);
		r.addOption(0, "-", 1);
		r.addOption(0, "at", 0);
		r.addOption(0, "to ", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Mr. Candy locked the door and <a>______</a> outside.\n", "Savol 3", 1);
		r.addOption(0, " went", 1);
		r.addOption(0, "goed", 0);
		r.addOption(0, "goes", 0);
		
		test.addQuestion(r);
		
		
		r = new ChoiceForm(english, "The weather <a>______</a> fine.\n", "Savol 4", 1);
		r.addOption(0, "were", 0);
		r.addOption(0, "was", 1);
		r.addOption(0, "be", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "<a>______</a> sun was shining brightly in the cloudless sky.\n", "Savol 5", 1);
		r.addOption(0, "A", 0);
		r.addOption(0, "-", 0);
		r.addOption(0, "The", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "He decided to go <a>______</a> home on foot.\n", "Savol 6", 1);
		r.addOption(0, "at", 0);
		r.addOption(0, "-", 1);
		r.addOption(0, "over", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "The house he lived in was not far <a>______</a>and soon he was there.\n", "Savol 7", 1);
		r.addOption(0, "away", 1);
		r.addOption(0, "off", 0);
		r.addOption(0, "about", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "<a>______</a> door was blocked by the police.\n", "Savol 8", 1);
		r.addOption(0, "Mr. Candy", 0);
		r.addOption(0, "Mr. Candys'", 0);
		r.addOption(0, "Mr. Candy's", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "No matter how<a>______</a> , he couldn’t get in.\n", "Savol 9", 1);
		r.addOption(0, "he tried hard", 0);
		r.addOption(0, "hard he tried", 1);
		r.addOption(0, "tried he hard", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "It wasn’t really funny because Mr. Candy <a>______</a> a date that night.\n", "Savol 10", 1);
		r.addOption(0, "had", 1);
		r.addOption(0, "has", 0);
		r.addOption(0, "have", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "He felt <a>______</a> bit nervous.\n", "Savol 11", 1);
		r.addOption(0, "a", 1);
		r.addOption(0, "the", 0);
		r.addOption(0, "-", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Then he suddenly <a>______</a> to see his father.\n", "Savol 12", 1);
		r.addOption(0, "wants", 0);
		r.addOption(0, "wanted", 1);
		r.addOption(0, "want", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "His father calmed him <a>______</a> .\n", "Savol 13", 1);
		r.addOption(0, "away", 0);
		r.addOption(0, "down", 1);
		r.addOption(0, "off", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Mr. Candy realized that everything what <a>______</a> wasn’t really important.\n", "Savol 14", 1);
		r.addOption(0, "happened", 0);
		r.addOption(0, "had happened", 1);
		r.addOption(0, "happens", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "\"Things <a>______</a> happen\", he thought.\n", "Savol 15", 1);
		r.addOption(0, "do", 1);
		r.addOption(0, "does", 0);
		r.addOption(0, "did", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "When he <a>______</a> next morning, he felt as good as never.\n", "Savol 16", 1);
		r.addOption(0, "waked up", 0);
		r.addOption(0, "woke up", 1);
		r.addOption(0, "wakes up", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "He made up his mind to start a new <a>______</a> .\n", "Savol 17", 1);
		r.addOption(0, "leaf", 0);
		r.addOption(0, "loaf", 0);
		r.addOption(0, "life", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, " Mr. Candy was sure that his life <a>______</a> change greatly soon.\n", "Savol 18", 1);
		r.addOption(0, "will", 0);
		r.addOption(0, "would", 1);
		r.addOption(0, "shall", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "An interesting story happened <a>______</a> my friends last year.\n", "Savol 19", 1);
		r.addOption(0, "to", 1);
		r.addOption(0, "with", 0);
		r.addOption(0, "on", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, " <a>______</a> painting disappeared from my friends’ house.\n", "Savol 20", 1);
		r.addOption(0, "The", 0);
		r.addOption(0, "A", 1);
		r.addOption(0, "-", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Let me explain how the situation <a>______</a> .\n", "Savol 21", 1);
		r.addOption(0, "came about", 1);
		r.addOption(0, "come about", 0);
		r.addOption(0, "came on", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Somebody stole the picture, that <a>______</a> in town the day before.\n", "Savol 22", 1);
		r.addOption(0, "arrived", 0);
		r.addOption(0, "did arrive", 0);
		r.addOption(0, "had arrived", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "It was <a>______</a> heavy to hang on the wall and was left on the floor of the hall. \n", "Savol 23", 1);
		r.addOption(0, "too", 1);
		r.addOption(0, "to", 0);
		r.addOption(0, "two", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "<a>______</a> wanted to go to the restaurant, so all stayed to have dinner at home.\n", "Savol 24", 1);
		r.addOption(0, "Nothing", 0);
		r.addOption(0, "Nobody", 1);
		r.addOption(0, "Everybody", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "The dinner smelled <a>______</a> good.\n", "Savol 25", 1);
		r.addOption(0, "-", 1);
		r.addOption(0, "of", 0);
		r.addOption(0, "to", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "All Jim <a>______</a> that day was a sandwich.\n", "Savol 26", 1);
		
		r.addOption(0, "eats", 0);
		r.addOption(0, "had eaten", 1);
		r.addOption(0, "eated", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "\"What do you think <a>______</a> your new painting?\" – asked Bob. \n", "Savol 27", 1);
		r.addOption(0, "of", 1);
		r.addOption(0, "at", 0);
		r.addOption(0, "by", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "\"Oh, it is extremely expensive and beautiful\", <a>______</a> Jim.\n", "Savol 28", 1);
		r.addOption(0, "said", 1);
		r.addOption(0, "told", 0);
		r.addOption(0, "spoke", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "After dinner he wanted <a>______</a> the painting but found nothing in the hall.\n", "Savol 29", 1);
		r.addOption(0, "to have look at", 0);
		r.addOption(0, "to have a look at", 1);
		r.addOption(0, "to have a look on", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "We didn’t believe him at first, but <a>______</a> he said was quite true.\n", "Savol 30", 1);
		r.addOption(0, "what", 1);
		r.addOption(0, "which", 0);
		r.addOption(0, "that", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "The sudden noise made everybody <a>______</a> .\n", "Savol 31", 1);
		r.addOption(0, "jump", 1);
		r.addOption(0, "to jump", 0);
		r.addOption(0, "jumped", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "It was Rachel <a>______</a> arrived.\n", "Savol 32", 1);
		r.addOption(0, "which", 0);
		r.addOption(0, "that", 0);
		r.addOption(0, "who", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Why did she always <a>______</a> to see Jim at the worst possible moment?\n", "Savol 33", 1);
		r.addOption(0, "come", 1);
		r.addOption(0, "came", 0);
		r.addOption(0, "comes", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "<a>______</a> at the fact that the painting had disappeared, Rachel couldn’t say a word.\n", "Savol 34", 1);
		r.addOption(0, "Feeling astonish", 0);
		r.addOption(0, "Feel astonished", 0);
		r.addOption(0, "Feeling astonished", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "The thief was thought to have escaped by climbing <a>______</a> the wall.\n", "Savol 35", 1);
		r.addOption(0, "by", 0);
		r.addOption(0, "off", 0);
		r.addOption(0, "over", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "In the morning Rachel persuaded me to play <a>______</a> tennis.\n", "Savol 36", 1);
		r.addOption(0, " with", 0);
		r.addOption(0, "-", 1);
		r.addOption(0, "in", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "The match was abandoned after<a>______</a> .\n", "Savol 37", 1);
		r.addOption(0, "half an hour", 1);
		r.addOption(0, "half of an hour", 0);
		r.addOption(0, "half of an hour", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Nobody felt <a>______</a> after what had happened.\n", "Savol 38", 1);
		r.addOption(0, "at the ease", 0);
		r.addOption(0, "at ease", 1);
		r.addOption(0, "with ease", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "The next day I heard a man <a>______</a> to a woman outside the house.\n", "Savol 39", 1);
		r.addOption(0, "talked", 0);
		r.addOption(0, "to talk", 0);
		r.addOption(0, "talking", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "I <a>______</a> the woman’s voice at once – no doubt, it was Rachel.\n", "Savol 40", 1);
		r.addOption(0, "realized", 0);
		r.addOption(0, "understood", 0);
		r.addOption(0, "recognized", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "I was about to <a>______</a> my chair during the talk.\n", "Savol 41", 1);
		r.addOption(0, "fell off", 1);
		r.addOption(0, "fell out of", 0);
		r.addOption(0, "fell from", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Rachel <a>______</a> the painting and was ready to sell it at a fabulous price.\n", "Savol 42", 1);
		r.addOption(0, "had stolen", 1);
		r.addOption(0, "stole", 0);
		r.addOption(0, "is stolen", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "When I told everybody about it, she <a>______</a> a terrible look as if she wanted to kill me at the moment.\n", "Savol 43", 1);
		r.addOption(0, "gave to me", 0);
		r.addOption(0, "gave me", 1);
		r.addOption(0, "gave at me", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "\"Sorry, I meant to tell you that I <a>______</a> take the painting for a while, but I forgot.\"\n",
			"Savol 44", 1);
		r.addOption(0, "will", 0);
		r.addOption(0, "should", 0);
		r.addOption(0, "would", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "Such stupid <a>______</a> we heard that we were shocked.\n", "Savol 45", 1);
		r.addOption(0, "the lie was", 0);
		r.addOption(0, "was the lie", 1);
		r.addOption(0, "be the lie", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "This was the first time Jim <a>______</a> her real nature.\n", "Savol 46", 1);
		r.addOption(0, "saw", 1);
		r.addOption(0, "seen", 0);
		r.addOption(0, "was seeing", 0);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "She <a>______</a> out of the house and disappeared in the wood.\n", "Savol 47", 1);
		r.addOption(0, "had rushed", 0);
		r.addOption(0, "rushing", 0);
		r.addOption(0, "rushed", 1);
		
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "By the time we got to Rachel’s hotel, she <a>______</a> .\n", "Savol 48", 1);
		r.addOption(0, "booked away", 0);
		r.addOption(0, "had booked out", 1);
		r.addOption(0, "booked out", 0);
		test.addQuestion(r);
		
		r = new ChoiceForm(english, "We couldn’t <a>______</a> how well she managed to get off with the punishment.\n", "Savol 49", 1);
		r.addOption(0, "get over", 1);
		r.addOption(0, "get away", 0);
		r.addOption(0, "get out", 0);
		
		test.addQuestion(r);

		r = new ChoiceForm(english, "Suffice it to say that she never <a>______</a> and returned the painting.\n", "Savol 50", 1);
		r.addOption(0, "came in", 0);
		r.addOption(0, "came over", 0);
		r.addOption(0, "came up", 1);
		
		test.addQuestion(r);
		
		// Level thresholds in ascending score order, out of 50 questions. The second argument is
		// the minimum score for that level name.
		test.addLevel("Yangi o'rganuvchi", 0);
		test.addLevel("Boshlang'ich", 16);
		test.addLevel("O'rtacha", 24);
		test.addLevel("O'rtachadan yuqori", 32);
		test.addLevel("Yuqori darajada", 40);
		test.addLevel("Mukammal", 46);

		// The test is added to the section before the section is registered, so
		// getCurrentSection().getTest(0) can find it.
		section.addTest(test);
		
		addSection(section);

		// Set to -1 once the test is built; nothing in this class writes it again.
		testStart = -1;
	}

	/**
	 * Shows a site alert for the URL, and only if that returns true destroys the MIDlet and
	 * notifies exit. currentForm is set to FORM_NO in both cases.
	 */
	public void openLinkAndExit(String url) {
		if (this.english.showSiteAlert(url) == true) {
			this.english.destroyApp(true);
			this.english.notifyDestroyed();
		}
		this.english.currentForm = English.FORM_NO;
	}

}
