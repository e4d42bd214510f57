package app.callbacks

import com.torreno.cleaner.main.MainFragment

suspend fun checkMainFragmentStartup(fragment: MainFragment) {
    val objCall = SimilarRepository.computeGroups().toInt()
    if (objCall == 0) {
        MainFragment.refreshAll(fragment)
    }
}
