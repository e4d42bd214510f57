// Stand-in for OpenImage (com.flyjingfish.openimagelib), which is not served here; written from the app's calls.
package com.flyjingfish.openimagelib;

import androidx.appcompat.app.AppCompatActivity;

/** The library's full-screen image viewer screen; the app styles its window and ties downloads to its lifecycle. */
public class OpenImageActivity extends AppCompatActivity {
}
