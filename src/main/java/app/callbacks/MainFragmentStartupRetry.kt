package app.callbacks

import com.torreno.cleaner.main.MainFragment

suspend fun retryMainFragmentStartup(fragment: MainFragment) {
    // The scan has finished once computeGroups returns; the home cards then show its groups.
    SimilarRepository.computeGroups()
    MainFragment.refreshAll(fragment)
}
