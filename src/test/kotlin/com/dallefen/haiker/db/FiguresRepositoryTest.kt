/*
 * Runs FiguresRepository, MyMapsRepository and DuplicatesHandler against an in-memory Room
 * database in which every executor runs inline, so each write has finished and each LiveData holds
 * its value when the call returns. The tests put tracks and waypoints under map ids and check
 * reading by map and visibility, deletion of many tracks at once, duplicates, and map deletion.
 */
package com.dallefen.haiker.db

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.LiveData
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.dallefen.haiker.model.MapPoint
import com.dallefen.haiker.model.MyMap
import com.dallefen.haiker.model.Track
import com.dallefen.haiker.model.WayPoint
import com.dallefen.haiker.repository.FiguresRepository
import com.dallefen.haiker.repository.MyMapsRepository
import com.dallefen.haiker.util.DuplicatesHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FiguresRepositoryTest {
    private lateinit var db: AppDatabase
    private lateinit var repository: FiguresRepository
    private lateinit var maps: MyMapsRepository

    @Before
    fun setUp() {
        // Disk and main-thread tasks run at once on the calling thread, which counts as the main
        // thread, so LiveData can be set and observed from the test.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        // Room's query and transaction executors run inline too; with the delegate above, read()
        // sees a Room LiveData's value straight away.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
        repository = FiguresRepository(db.figuresDao())
        maps = MyMapsRepository(db.figuresDao())
    }

    @After
    fun tearDown() {
        db.close()
        // A null delegate puts back the default executors for later tests.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    private fun track(id: String, map: Int, visible: Boolean = true, points: List<MapPoint> = listOf(MapPoint(1.0, 2.0, 3.0), MapPoint(1.1, 2.1, 4.0))) =
        Track(id = id, name = "t$id", groupId = map, coordinates = points.toMutableList(), visibility = visible)

    private fun waypoint(id: String, map: Int, visible: Boolean = true) =
        WayPoint(id = id, name = "w$id", coordinate = MapPoint(5.0, 6.0, 7.0), groupId = map, visibility = visible)

    /**
     * The value is the one delivered during observeForever; only because the executors run inline
     * has Room's query run by then, otherwise it would still be null.
     */
    private fun <T> LiveData<T>.read(): T? {
        var value: T? = null
        observeForever { value = it }
        return value
    }

    @Test
    fun figuresSavedAndLoadedBackByMap() {
        repository.insertFigures(listOf(track("a", 1), track("b", 1, visible = false), waypoint("c", 1), waypoint("d", 2)))

        assertEquals(setOf("a", "b", "c"), repository.getFigures(1).map { it.id }.toSet())
        // Only a and c are visible, in that order; the next line sorts, since the order of all
        // figures is not checked.
        assertEquals(listOf("a", "c"), repository.loadFigures(1, onlyVisible = true).read()!!.map { it.id })
        assertEquals(listOf("a", "b", "c"), repository.loadFigures(1, onlyVisible = false).read()!!.map { it.id }.sorted())
        val loaded = repository.getTrack("a")!!
        assertEquals(track("a", 1).coordinates, loaded.coordinates)
    }

    @Test
    fun visibilityUpdatedForFiguresAndForAMap() {
        repository.insertFigures(listOf(track("a", 1), waypoint("c", 1)))
        val figures = repository.getFigures(1)
        // Figures are changed in memory only, and update writes the flag back.
        figures.forEach { it.isVisible = false }
        repository.update(figures)
        assertEquals(emptyList<String>(), repository.loadFigures(1, onlyVisible = true).read()!!.map { it.id })

        // One call switches every figure of map 1, so both are visible again.
        repository.updateMapFiguresVisibility(1, true)
        assertEquals(2, repository.loadFigures(1, onlyVisible = true).read()!!.size)
    }

    @Test
    fun deletesMoreTracksThanOneChunk() {
        val tracks = (1..1200).map { track("t$it", 1) }
        repository.insertFigures(tracks + waypoint("w", 1))

        // 1100 tracks go in one delete call; all of them must be gone, with t1101 to t1200 and the
        // waypoint left.
        repository.delete(tracks.take(1100))

        assertEquals(setOf("t1101") + (1102..1200).map { "t$it" } + "w", repository.getFigures(1).map { it.id }.toSet())
    }

    @Test
    fun duplicatesFoundAndDeleted() {
        val points = listOf(MapPoint(1.0, 1.0), MapPoint(2.0, 2.0))
        // a and b share the same points while c keeps the default two, so one duplicate is found;
        // after delete, find gives an empty list, not null.
        repository.insertFigures(listOf(track("a", 1, points = points), track("b", 1, points = points), track("c", 1)))
        val handler = DuplicatesHandler(repository)

        val duplicates = handler.find(1)!!
        assertEquals(1, duplicates.size)
        handler.delete(duplicates)

        assertEquals(2, repository.getFigures(1).size)
        assertEquals(emptyList<Any>(), handler.find(1))
    }

    @Test
    fun mapDeletedWithItsFigures() = runBlocking {
        val id = maps.addMyMap(MyMap(name = "Alps")).toInt()
        repository.insertFigures(listOf(track("a", id), waypoint("b", id), track("c", id + 1)))

        maps.deleteMyMap(maps.getMyMap(id)!!)

        assertNull(maps.getMyMap(id))
        assertEquals(emptyList<Any>(), repository.getFigures(id))
        // The figure of the other map, id + 1, stays, so deletion is limited to the deleted map's
        // figures.
        assertEquals(listOf("c"), repository.getFigures(id + 1).map { it.id })
    }
}
