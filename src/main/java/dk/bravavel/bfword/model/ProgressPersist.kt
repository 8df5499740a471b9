/*
 * Saves and loads the GameRecord with Java serialization, using one file per language in filesDir.
 * If reading fails for any reason, loadGame deletes the existing file and returns a fresh record
 * seeded with level 0, round 0. saveGame overwrites the file and logs failures instead of throwing
 * them.
 */
package dk.bravavel.bfword.model

import dk.bravavel.bfword.model.data.persistent.GameRecord
import dk.bravavel.bfword.model.data.persistent.LevelRecord
import dk.bravavel.bfword.model.data.persistent.RoundRecord
import dk.bravavel.gamelib.services.config.Config
import dk.bravavel.gamelib.services.logging.LogServices
import java.io.File
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class ProgressPersist(private val filesDir:File)
{
    fun loadGame():GameRecord
    {
        val file = File(filesDir,getFileName());
        try
        {
            // A missing file, a read error or a failed cast all end in the catch below.
            return file.inputStream().use { ObjectInputStream(it).readObject() as GameRecord }
        }
        catch (e:Exception)
        {
            if (file.exists())
            {
                file.delete();
            }
            // Level 0 with round 0 at score 0 gives ProgressManager's !! lookups the records they
            // need for a new game.
            val result = GameRecord(Config.getInstance().getValue("language","en"))
            val levelRecord = LevelRecord(0);
            result.levelMap.put(0,levelRecord);
            levelRecord.roundMap.put(0, RoundRecord(0,0))
            return result;
        }
    }

    fun saveGame(gameRecord: GameRecord)
    {
        try
        {
            val file = File(filesDir,getFileName());
            FileOutputStream(file).use {
                val objectOutputStream = ObjectOutputStream(it)
                objectOutputStream.writeObject(gameRecord);
                objectOutputStream.flush();
            }
        }
        catch (e:Exception)
        {
            println(""+e.javaClass)
            LogServices.e("ProgressManager", "saveProgress", "" + e.message)
        }
    }

    private fun getFileName():String
    {
        // Example: the default "en" gives "butterflyWordsen.dat", so each language keeps separate
        // progress.
        return "butterflyWords" + Config.getInstance().getValue("language", "en") + ".dat"
    }

}
