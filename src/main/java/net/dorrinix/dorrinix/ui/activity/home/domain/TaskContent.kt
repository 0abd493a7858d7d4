/*
 * Holds a task list that is changed in place, plus status and start strings that only this class
 * can assign.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

/**
 * @Describe 任务列表
 */
class TaskContent{

    var  lastTaskStatus:String? = null
        private set
    var  start:String? = null
        private set
    val list:MutableList<ItemDomain> = mutableListOf()

}
