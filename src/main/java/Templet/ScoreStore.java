package Templet;

import javax.microedition.rms.RecordStore;

/**
 * Keeps a string under a name across runs of the game, one record store a name.
 */
final class ScoreStore
{
  /**
   * @return what was saved under name, or "" when nothing was
   */
  static String load(String name)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(name, false);
      try
      {
        if (store.getNumRecords() > 0)
        {
          return new String(store.getRecord(1));
        }
      }
      finally
      {
        store.closeRecordStore();
      }
    }
    catch (Exception e)
    {
      // no store under that name yet
    }
    return "";
  }

  static void save(String name, String value)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore(name, true);
      byte[] data = value.getBytes();
      if (store.getNumRecords() > 0)
      {
        store.setRecord(1, data, 0, data.length);
      }
      else
      {
        store.addRecord(data, 0, data.length);
      }
      store.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
