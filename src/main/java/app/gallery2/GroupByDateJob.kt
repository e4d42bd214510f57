/*
 * Builds a year-to-month-to-items tree, treating dateAdded as seconds. Years, months and items
 * keep the order in which the items arrive.
 */
package app.gallery2

import media.ImageItem

/**
 * 日期分组计算类
 * 负责将媒体项目按年月分组
 */
class GroupByDateJob(
    private val mediaItems: ArrayList<ImageItem>
) {
    /**
     * 执行分组计算
     * @return 按年月分组的媒体项目映射
     */
    suspend fun run(): LinkedHashMap<Int, LinkedHashMap<Int, ArrayList<ImageItem>>>  {
        val map = LinkedHashMap<Int, LinkedHashMap<Int, ArrayList<ImageItem>>>()
        mediaItems.forEach { item ->
            val (yy, mm) = DateUtils.dateParts(item.dateAdded * 1000L)
            map.getOrPut(yy) { LinkedHashMap() }.getOrPut(mm) { ArrayList() }.add(item)
        }
        return map
    }
}
