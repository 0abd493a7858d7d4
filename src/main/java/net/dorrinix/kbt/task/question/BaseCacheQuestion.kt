/*
 * Caches text answers for question-type tasks. It supplies a plain question entity as the cache
 * record, and updateAnswer writes the answer list onto that record and saves it through the app
 * database manager.
 */
package net.dorrinix.kbt.task.question

import android.util.Log
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.cache.db.entity.KBTBaseTaskQuestionEntity
import net.dorrinix.base.cache.db.entity.KBTTaskQuestionEntity
import net.dorrinix.kbt.Impl.TaskContentType

abstract class BaseCacheQuestion : BaseTaskQuestionImpl() {
    override fun createCacheEntity(): KBTBaseTaskQuestionEntity {
        return KBTTaskQuestionEntity()
    }

    fun updateAnswer(answer: List<String>) {
        // Only edit mode persists anything, and display mode skips the save. If entity is not the
        // question subtype, only an error is logged.
        if (taskContentType == TaskContentType.QUESTION) {
            val cacheEntity = entity
            if (cacheEntity is KBTTaskQuestionEntity) {
                cacheEntity.answer = answer
                AppCache.getInstance().dbManager.saveKbtQuestion(cacheEntity)
            } else {
                Log.e("Error", "Error")
            }
        }
    }

}
