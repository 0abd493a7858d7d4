/*
 * Exercises DBInstance's cache of task answers and task progress, keyed by task, point and repeat
 * point ids. setUp clears t1/p1 for repeats r1 and r2, so each test starts empty. The answer
 * helper builds a question entity for that task and point. Results are read back through kbtDao
 * right after each call, without waiting.
 */
package net.dorrinix.base.cache.db

import net.dorrinix.base.cache.db.entity.KBTTaskProgressEntity
import net.dorrinix.base.cache.db.entity.KBTTaskQuestionEntity
import net.dorrinix.base.startBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBInstanceTest {
    /**
     * A getter, so every use asks DBInstance.getInstance() afresh instead of keeping the instance
     * in a field.
     */
    private val db get() = DBInstance.getInstance()

    @Before
    fun setUp() {
        startBase()
        db.clearKbtTaskCache("t1", "p1", listOf("r1", "r2"))
    }

    private fun answer(repeat: String, question: String, vararg values: String) = KBTTaskQuestionEntity().apply {
        taskId = "t1"
        pointId = "p1"
        repeatPointId = repeat
        questionId = question
        type = "1"
        answer = values.toList()
    }

    @Test
    fun answersAndProgressAreKeptUntilTheTaskCacheIsCleared() {
        db.saveKbtQuestion(answer("r1", "q1", "A", "C"))
        db.kbtDao.updateTaskProgress(KBTTaskProgressEntity().apply {
            taskId = "t1"; pointId = "p1"; repeatPointId = "r1"; percent = "50"; answerList = listOf("q1")
        })

        val answers = db.kbtDao.getTaskAnswer("t1", "p1", "r1")
        assertEquals(1, answers.size)
        assertEquals(listOf("A", "C"), answers[0].answer)
        val progress = db.kbtDao.getTaskCacheProgress("t1").single()
        assertEquals("50", progress.percent)
        assertEquals(listOf("q1"), progress.answerList)

        // Clearing only r1 also empties the progress queried by task id t1, because that progress
        // was saved for r1.
        db.clearKbtTaskCache("t1", "p1", listOf("r1"))
        assertTrue(db.kbtDao.getTaskAnswer("t1", "p1", "r1").isEmpty())
        assertTrue(db.kbtDao.getTaskCacheProgress("t1").isEmpty())
    }

    @Test
    fun aClearKeepsOtherRepeatsOfThePoint() {
        db.saveKbtQuestion(answer("r1", "q1", "A"))
        db.saveKbtQuestion(answer("r2", "q1", "B"))
        // Only r1 is cleared, so r2's answer "B" for the same question must survive.
        db.clearKbtTaskCache("t1", "p1", listOf("r1"))
        assertEquals(listOf("B"), db.kbtDao.getTaskAnswer("t1", "p1", "r2").single().answer)
    }

    @Test
    fun savingAStoredAnswerAgainReplacesIt() {
        db.saveKbtQuestion(answer("r1", "q1", "A"))
        val stored = db.kbtDao.getTaskAnswer("t1", "p1", "r1").single()
        stored.answer = listOf("B")
        // Saving the entity that was read back updates its row; single() below fails if a second
        // row was added instead.
        db.saveKbtQuestion(stored)
        assertEquals(listOf("B"), db.kbtDao.getTaskAnswer("t1", "p1", "r1").single().answer)
    }
}
