/*
 * Keeps answers as one tab-separated record (record 1) in the RMS store "nreader". The constructor
 * opens the store and loads that record, or builds and adds it from the main menu's sections when
 * the store has none. The text is split into the static entries array, which every instance
 * shares. setAnswer overwrites one slot, save joins the slots back into record 1, and
 * getResultText reads the same layout: a leading field, then per section a count and that many
 * answers.
 */
package unnamed;

import english.English;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

public final class ScoreStore{
	public static int recordId=1;
	public static int maxEntries = 50;
	public RecordStore recordStore;
	public English english = null;
	public String data="0\t";
	public static String[]entries = new String[maxEntries];
	public static int entryCount=0;

	public ScoreStore(English english) {
		this.english = english;
		try { 
			this.recordStore = RecordStore.openRecordStore("nreader", true);
			this.loadRecord();
		} catch (RecordStoreFullException ex) {
			this.english.ShowAlert("Memory full!", 3000);
		} catch (RecordStoreException ex) {
			this.english.ShowAlert("Can't write data!", 3000);
		} catch (Exception ex) {
			this.english.ShowAlert("Can't create record!", 3000);
		}

	}
	private void loadRecord(){
		try{
			int n = this.recordStore.getNumRecords();
			byte[] storedData;
			if (n==0){
				this.createRecord();
			}
			else {
				storedData = this.recordStore.getRecord(ScoreStore.recordId);
				this.data = new String(storedData, "UTF-8");
			}
			this.parseEntries(this.data);
		}catch(Exception e){
				this.english.ShowAlert("Ошибка запуска приложения!", 3000);
		}
	}



	private void createRecord(){
		try{
			this.data="0\t";
			// Capacities 2 and 1 give a leading 0, then 2 and two placeholder lines, then 1 and
			// one placeholder line, each field followed by a tab.
			for (int i=0;i<english.mainMenu.sectionCount;i++){
				this.data+=english.mainMenu.sections[i].capacity+"\t";
				for(int j=0;j<english.mainMenu.sections[i].capacity;j++){
					this.data+="Sizning darajangiz aniq emas.\t";
				}
			}
			this.recordStore.addRecord(this.data.getBytes("UTF-8"), 0, this.data.getBytes("UTF-8").length);
		} catch (RecordStoreFullException ex) {
			this.english.ShowAlert("Память телефона закончилась!", 3000);
		} catch(Exception e){
			this.english.ShowAlert("Ошибка приложения1", 3000);
		}
	}
	private static int parseEntries(String text) {
		try  {
			entryCount = 0;
			int start = 0, to = 0;
			to = text.indexOf('\t', to);
			while (to != -1 && (entryCount < maxEntries)) {
				// получаем значения после разделителей
				entries[entryCount] = text.substring(start, to);
				entryCount++;
				start = to + 1;
				// пустое значение между разделителями записывается как "0"
				if ( text.charAt(to+1)=='\t'){
					entries[entryCount] = "0";
					entryCount++;
					start++;
				}
				to = text.indexOf('\t', start + 1);
			}
		} catch(Exception e) { }
		return entryCount;
	}
        
	public final void save() {
	try {
		// Rewrites record 1 with every entry, then closes the store, so save must come after the
		// setAnswer calls it should keep.
		data ="";
		for (int i=0;i<entryCount;i++){
			data+=this.entries[i]+"\t";
		}
		
		// заменяем данные под index1 на новые
		this.recordStore.setRecord(ScoreStore.recordId, data.getBytes("UTF-8"), 0, 
				data.getBytes("UTF-8").length);
		//closing RMS after update
		this.recordStore.closeRecordStore();
		
	} catch(Exception e) {
	}
	}
	
	// Формат записи: первое поле, затем для каждой группы
	// количество ответов и сами ответы
	
	public final String getResultText() {
		String result = "";
		if (entryCount==0){
			result="Данные не были корректно сохранены";
			return result;
		}
		int answerCount=0;
		// Index 0 holds the leading field and is skipped; the inner loop moves i past the answers,
		// so the outer i++ lands on the next count.
		for (int i=1;i < entryCount;i++) {
				answerCount = Integer.parseInt(entries[i]);
				for (int j=0;j<answerCount;j++){
					i++;
					result += entries[i];
				}
				result += "\n";
			
		}
		return result;
	}

	public final boolean setAnswer(int group, int item, String answer) {
		int cur_group = 0;
		int answerCount = 0;
		// Walks the same count-then-answers layout; with entries 0,2,a,b,1,c, group 1 item 0 is
		// index 5. Returns false whatever is found.
		for (int i=1;i < ScoreStore.entryCount;i++) {
				answerCount = Integer.parseInt(ScoreStore.entries[i]);
				for(int j=1;j<=answerCount;j++){
					i++;
					if (cur_group == group && j-1 == item){
						ScoreStore.entries[i]= answer;
					}
				}
				cur_group++;
				
			}
		return false;
	}
}
