package app.callbacks

import com.torreno.cleaner.main.MainFragment

suspend fun retryMainFragmentStartup(fragment: MainFragment) {
    val newCall = SimilarRepository.computeGroups().toInt()
    if (newCall == 0) {
        MainFragment.refreshAll(fragment)
    }
}
