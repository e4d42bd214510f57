/*
 * Builds a test screen that fills a ThumbnailGrid with the URIs of the first seven images from
 * MediaRepository, then posts an ExitHook for that grid onto the grid's container. The grid's
 * spacing is set and its images are populated inside apply before the hook is posted, so the hook
 * always runs against a filled grid.
 */
package com.torreno.cleaner.opencv

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.torreno.cleaner.R
import app.gallery.ExitHook
import app.gallery.ThumbnailGrid
import app.gallery2.MediaRepository

class TestActivity : AppCompatActivity() {

    lateinit var container: FrameLayout
    lateinit var fanAnimator: ThumbnailGrid

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test2)

        container = findViewById(R.id.main_activity_container)

        val urls = mutableListOf<String>()
        val data = MediaRepository.images
        // This assumes MediaRepository.images holds at least seven entries; with fewer, one of
        // these lookups throws IndexOutOfBoundsException.
        urls.add(data[0].uri.toString())
        urls.add(data[1].uri.toString())
        urls.add(data[2].uri.toString())
        urls.add(data[3].uri.toString())
        urls.add(data[4].uri.toString())
        urls.add(data[5].uri.toString())
        urls.add(data[6].uri.toString())
        fanAnimator = ThumbnailGrid(
            context = this,
            container = container,
            imageUris = urls
        ).apply {
            spacingDp = 150f
            populateImages()
        }

        // post defers the hook to a later message on the UI thread, so it runs after onCreate has
        // returned.
        fanAnimator.container.post(
            ExitHook(
                grid = fanAnimator, photoView = null, kind = 0
            )
        )

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
