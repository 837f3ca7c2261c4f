/*
 * Keeps one string per record-store name, always in record 1, and creates the store on first use.
 * read gives an empty string when nothing is stored or anything fails, and write drops failures
 * silently.
 */
package MyGame;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one string under a name, in a record store of that name (record 1).
 */
public final class Storage {

    public static String read(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            String value = store.getNumRecords() > 0 ? new String(store.getRecord(1)) : "";
            store.closeRecordStore();
            return value;
        } catch (Exception e) {
            return "";
        }
    }

    public static void write(String name, String value) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = value.getBytes();
            // Once record 1 exists it is overwritten, so repeated writes keep a single record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
