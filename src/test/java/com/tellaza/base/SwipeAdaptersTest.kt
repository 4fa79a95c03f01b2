package com.tellaza.base

import com.tellaza.pet.AppHost
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.tellaza.base.adapter.BaseSwipeSectionAdapter
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwipeAdaptersTest {
    class Row(t: String) : SectionEntity<String>(t)

    class Adapter(rows: List<Row>) : BaseSwipeSectionAdapter<Row, BaseViewHolder>(0, 0, rows) {
        override fun getSwipeLayoutResourceId(position: Int) = 0
        override fun convertHead(helper: BaseViewHolder, item: Row) {}
        override fun setItemData(holder: BaseViewHolder, item: Row) {}
    }

    @After
    fun tearDown() {
        AppHost.reset()
    }

    @Test
    fun sectionAdapterWithRowsButNoOpenItemHasNoneOpened() {
        assertFalse(Adapter(listOf(Row("a"), Row("b"))).hasItemOpened())
        assertFalse(Adapter(emptyList()).hasItemOpened())
    }
}
