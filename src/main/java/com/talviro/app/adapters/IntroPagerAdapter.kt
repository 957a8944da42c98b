/*
 * Supplies the intro pages to a ViewPager, each built from the image, title and text at the same
 * index of three parallel arrays. A page is inflated and added to the container when asked for and
 * removed when destroyed, and its root view is the key object that isViewFromObject compares by
 * identity.
 */
package com.talviro.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.talviro.app.R
import com.talviro.app.databinding.IntroItemLayoutBinding

class IntroPagerAdapter : PagerAdapter() {
    private val images = intArrayOf(R.drawable.intro1, R.drawable.intro2, R.drawable.intro3)
    private val titles = intArrayOf(R.string.intro_title_1, R.string.intro_title_2, R.string.intro_title_3)
    private val texts = intArrayOf(R.string.feature_1, R.string.feature_3, R.string.feature_4)

    /**
     * Only images sets the count, so titles and texts need at least as many entries.
     */
    override fun getCount(): Int = images.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = IntroItemLayoutBinding.inflate(LayoutInflater.from(container.context), container, false)
        item.image.setImageResource(images[position])
        item.title.setText(titles[position])
        item.title1.setText(texts[position])
        container.addView(item.root)
        return item.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
