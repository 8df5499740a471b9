/*
 * Tracks the player's position, best score per round and hints across a fixed list of level
 * resources, and persists them through ProgressPersist. On construction it loads the saved
 * GameRecord, restores the hint state, picks the Danish or English level files from the "language"
 * config value, and parses every level to check its rounds. Gameplay calls submitScore when a
 * round ends and nextRound to advance. nextRound creates any missing records, saves the game and
 * may set hintsReady. Registered ProgressListener instances are told about finished rounds and
 * levels and about hint changes.
 */
package dk.bravavel.bfword.model

import android.content.res.Resources
import com.google.gson.Gson
import dk.bravavel.bfword.R
import dk.bravavel.bfword.model.data.persistent.GameRecord
import dk.bravavel.bfword.model.data.persistent.LevelRecord
import dk.bravavel.bfword.model.data.persistent.RoundRecord
import dk.bravavel.bfword.model.data.readonly.Level
import dk.bravavel.bfword.model.data.readonly.Round
import dk.bravavel.bfword.model.data.readonly.Word
import dk.bravavel.gamelib.services.config.Config
import java.io.File
import java.util.Random
import kotlin.math.max

class ProgressManager(filesDir: File, val
    res: Resources
)
{
    private val progressPersist: ProgressPersist =
        ProgressPersist(filesDir)
    /**
     * Raw resource ids of the level files; a position in this list is the level number used by
     * currentLevelNr and as the key of gameRecord.levelMap.
     */
    private val levelList = mutableListOf<Int>()
    private var gameRecord: GameRecord = progressPersist.loadGame()
    val progressListener = mutableListOf<ProgressListener>()

    /**
     * The setter notifies listeners on every assignment, even when the value is unchanged.
     */
    var hintsLeft=3
        set(value)
        {
            val oldHints = field
            field = value
            progressListener.forEach()
            {progressListener -> progressListener.hintsLeftChanged(oldHints,value)}
        }
    /**
     * The position starts at the saved tip and is only written back to gameRecord inside
     * nextRound.
     */
    var currentRoundNr = gameRecord.tipRound
    var hintsReady=false
        set(value)
        {
            field=value
            progressListener.forEach { it.newHintsReady(value) }
        }
    var currentLevelNr = gameRecord.tipLevel


    /**
     * Runs after the property initializers, so gameRecord is already loaded; the listener list is
     * still empty, so these setter calls notify nobody.
     */
    init
    {
        this.hintsLeft = gameRecord.hintsLeft
        this.hintsReady=gameRecord.hintsReady
        // Any value other than "da", including the default "en", selects the English files.
        if (Config.getInstance().getValue("language", "en") != "da")
        {
            levelList.addAll(
                listOf<Int>(
                    R.raw.level_en_01,
                    R.raw.level_en_02,
                    R.raw.level_en_03,
                    R.raw.level_en_04,
                    R.raw.level_en_05,
                    R.raw.level_en_06,
                    R.raw.level_en_07,
                    R.raw.level_en_08,
                    R.raw.level_en_09,
                    R.raw.level_en_10
                )
            )
        }
        else
        {
            levelList.addAll(
                listOf<Int>(
                R.raw.level_dk_01,
                R.raw.level_dk_02,
                R.raw.level_dk_03,
                R.raw.level_dk_04,
                R.raw.level_dk_05,
                R.raw.level_dk_06,
                R.raw.level_dk_07,
                R.raw.level_dk_08,
                R.raw.level_dk_09,
                R.raw.level_dk_10
                )
            )
        }
        // A round that fails validation throws out of the constructor.
        validateLevels();
    }

    /**
     * Stores the score for the current round if it beats the stored one,
     * then notifies listeners that the round is completed.
     * @return true if the score was better than the stored score
     */
    fun submitScore(score: Int): Boolean
    {
        // The !! lookups rely on nextRound or loadGame having created this level and round; a new
        // best score stays in memory until the next saveGame in nextRound. Example: stored 40 and
        // score 55 stores 55 and returns true, while score 40 returns false; listeners are
        // notified in both cases.
        val roundScore: Int = gameRecord.levelMap[currentLevelNr]!!.roundMap[currentRoundNr]!!.score
        var betterScore = false;
        if (score > roundScore)
        {
            gameRecord.levelMap[currentLevelNr]!!.roundMap[currentRoundNr]!!.score = score
            betterScore = true;
        }
        println("submit-roundCompleted +"+progressListener.size)
        progressListener.forEach () { it.roundCompleted(currentLevelNr,currentRoundNr)}
        return betterScore
    }

    /**
     * Sums the stored best score of every round in every level record.
     */
    val totalScore: Int get()
    {
        var totalScore = 0
        gameRecord.levelMap.values.forEach()
        { levelRecord ->
            levelRecord.roundMap.values
                .forEach(
                    {
                    roundRecord ->
                        totalScore += roundRecord.score
                    }
                )
        }
        return totalScore;
    }

    fun addHints()
    {
        hintsLeft=hintsLeft+3;
    }

    fun useHint():Boolean
    {
        // Returns false without changing anything when no hints are left; otherwise the decrement
        // goes through the notifying setter.
        if (hintsLeft<=0)
        {
            return false
        }
        hintsLeft--;
        return true;
    }

    fun nextRound()
    {
        // readLevel() still reads the old level here, so the wrap uses its round count. Example:
        // with 5 rounds, round 4 becomes 5, which wraps to round 0 of the next level and reports
        // the finished level.
        currentRoundNr++
        if (currentRoundNr >= readLevel().rounds.size)
        {
            currentRoundNr = 0
            currentLevelNr++
            if (!gameRecord.levelMap.containsKey(currentLevelNr))
            {
                gameRecord.levelMap.put(currentLevelNr, LevelRecord(currentLevelNr))
            }
            progressListener.forEach() { it.levelCompleted(currentLevelNr - 1) }
        }
        // Guarantees the record that submitScore's !! lookups need.
        if (!gameRecord.levelMap[currentLevelNr]!!.roundMap.containsKey(currentRoundNr))
        {
            gameRecord.levelMap[currentLevelNr]!!.roundMap[currentRoundNr] =
                RoundRecord(currentRoundNr, 0)
        }
        gameRecord.tipLevel = currentLevelNr
        gameRecord.tipRound = currentRoundNr
        gameRecord.hintsLeft=hintsLeft
        gameRecord.hintsReady=hintsReady;
        // The save comes before the hint roll below, so a hintsReady set there is only stored by
        // the next call.
        progressPersist.saveGame(gameRecord);
        if (hintsLeft<5)
        {
            // nextInt(3) returns 0 to 2, so this is a one-in-three chance, taken only while fewer
            // than 5 hints remain.
            if (Random().nextInt(3)==2)
            {
                hintsReady=true;
            }
        }
    }


    /**
     * Parses the level file again on every call.
     */
    fun readRound(): Round
    {
        return readLevel().rounds.get(currentRoundNr)
    }

    /**
     * Checks every level file: each round must have enough letters to fill
     * its grid, and the grid must be large enough for the longest word.
     */
    private fun validateLevels()
    {
        // Example: a 4x5 grid needs at least 20 letters once "|" separators are removed, and a
        // 6-letter word needs columns or rows of at least 6. A round with no words makes last()
        // throw.
        levelList.forEachIndexed { levelIndex, levelNr ->
            println("levelNr=" + levelNr)
            val currentLevel: Level =
                Gson().fromJson(
                    res.openRawResource(levelNr).bufferedReader().use { it.readText() },
                    Level::class.java
                )
            println("********************** Level " + levelIndex + " ")
            currentLevel.rounds.forEachIndexed() { roundIndex: Int, round: Round ->
                if (round.columns * round.rows > round.letters.replace("|", "").length)
                {
                    throw Exception("NOT ENOUGH LETTERS IN " + levelIndex + "." + roundIndex + " " + round.words)
                }
                val longestWord: Word = round.words.sortedBy { word -> word.text.length }.last()
                if (max(round.columns, round.rows) < longestWord.text.length)
                {
                    throw (Exception("TO FEW COLUMNS OR ROWS IN " + levelIndex + "." + roundIndex + " " + round.words))
                }
                printRound(roundIndex, round)
            }
        }
    }

    /**
     * Prints the round index, its words and maxScore to stdout.
     */
    private fun printRound(ri: Int, r: Round)
    {
        StringBuilder().let()
        { sb ->
            sb.append(ri.toString() + "  ")
            r.words.forEach()
            { w -> sb.append(w.text + " ") }
            sb.append(" " + r.maxScore)
            println(sb.toString())
        }
    }

    fun readLevel(): Level
    {
        // After the last level, nextRound sets currentLevelNr to levelList.size; this one-round
        // level keeps the round count check and readRound's index 0 working.
        if (currentLevelNr==levelList.size)
        {
            // All levels are done: return a single placeholder round.
            val level = Level(mutableListOf(
                Round(0,0,"FINISH",mutableListOf<Word>(),"",mutableListOf<String>())))
            return level;
        }
        else
        {
            return Gson().fromJson(
                res.openRawResource(levelList[currentLevelNr]).bufferedReader()
                    .use { it.readText() }, Level::class.java
            );
        }
    }
    /**
     * Callbacks fired by ProgressManager's setters, submitScore and nextRound.
     */
    interface ProgressListener
    {
        fun levelCompleted(level:Int)
        fun roundCompleted(level:Int,round:Int)
        fun hintsLeftChanged(oldValue:Int,newValue:Int)
        fun newHintsReady(hintReady: Boolean)
    }
}
