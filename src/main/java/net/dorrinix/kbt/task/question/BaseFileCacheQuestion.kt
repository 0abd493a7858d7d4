/*
 * Caches uploaded-file answers for question-type tasks, storing one database row per file.
 * updateAnswer clones the bound entity for each media answer and saves them as one batch.
 * delFileAnswer removes a row by the file's unique ID.
 */
package net.dorrinix.kbt.task.question

import android.util.Log
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.cache.db.entity.KBTBaseTaskQuestionEntity
import net.dorrinix.base.cache.db.entity.KBTFileUploadTaskQuestionEntity
import net.dorrinix.kbt.Impl.TaskContentType
import net.dorrinix.kbt.domain.KBTMediaAnswer

abstract class BaseFileCacheQuestion : BaseTaskQuestionImpl(){
    override fun createCacheEntity(): KBTBaseTaskQuestionEntity {
        return KBTFileUploadTaskQuestionEntity()
    }


    fun updateAnswer(answer: List<KBTMediaAnswer>) {
        if (taskContentType == TaskContentType.QUESTION) {
            val cacheEntity = entity
            if (cacheEntity is KBTFileUploadTaskQuestionEntity) {
                // Each item starts from entity.copyObject() and takes one file's remote name,
                // unique ID and local path. An empty answer list still saves an empty batch.
                val saveList = arrayListOf<KBTFileUploadTaskQuestionEntity>()
                answer.forEach {
                    val item = cacheEntity.copyObject()
                    item.remoteName = it.remoteName
                    item.uniId = it.uniId
                    item.localPath = it.path
                    saveList.add(item)
                }
                AppCache.getInstance().dbManager.saveKbtFileQuestion(saveList)
            } else {
                Log.e("Error", "Error")
            }
        }
    }

    /**
     * Unlike updateAnswer, deletion does not check taskContentType, only the entity type.
     */
    open fun delFileAnswer(fileUniId: String) {
        val cacheEntity = entity
        if (cacheEntity is KBTFileUploadTaskQuestionEntity) {
            AppCache.getInstance().dbManager.delKbtFileQuestion(fileUniId)
        } else {
            Log.e("Error", "Error")
        }
    }

}
