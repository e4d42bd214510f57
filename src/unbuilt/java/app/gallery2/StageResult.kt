package app.gallery2

data class StageResult(
    val changedAlbums: ArrayList<AlbumModel>
)
