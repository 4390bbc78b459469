/*
 * Holds up to capacity TestSession objects in insertion order; addTest appends, or alerts and
 * returns false once full, and getTest reads by index. english is static, so the last constructed
 * list's value serves all.
 */
package unnamed;

import english.English;

public final class TestList {

	public TestSession[] tests;
	public int capacity = 0;
	public int count = 0;
	public static English english;

	public TestList( English english, int capacity, String title) {
		this.capacity = capacity;
		this.tests = new TestSession[this.capacity];
		this.english = english;
	}

	public final boolean addTest(TestSession test) {
		if (this.count >= this.capacity) {
			this.english.ShowAlert("Ошибка инициализации приложения 10!", 3000);
			return false;
		}

		this.tests[this.count++] = test;
		return true;
	}

	public final TestSession getTest(int index) {
		return tests[index];
	}
}
