/*
 * Pins down, through fixed inputs, how RouteOptimizer orders a day's stops and flags its problems,
 * and how DistanceCalculator turns coordinates into kilometres, minutes and text. Each case builds
 * stops with stop() at hours from at(), passes them to one optimizer method and compares the
 * result by client name or stop index. Most coordinates differ only in latitude along one
 * meridian, where 0.01° is about 1.1 km, so the expected orders and flags can be checked by hand.
 */
package com.calvania.app.route

import com.calvania.app.data.entities.Appointment
import com.calvania.app.data.models.AppointmentWithLocation
import com.calvania.app.utils.ConflictType
import com.calvania.app.utils.DistanceCalculator
import com.calvania.app.utils.RouteOptimizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** The optimiser's rules and the distance estimates they rest on. */
class RouteOptimizerTest {
    private val optimizer = RouteOptimizer()

    /**
     * Epoch millis for the given hour on one fixed day in the default time zone. Seconds and
     * milliseconds are zeroed so that suggested times can be compared for equality.
     */
    private fun at(hour: Int, minute: Int = 0): Long =
        Calendar.getInstance().apply { set(2030, Calendar.MARCH, 12, hour, minute, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis

    /**
     * Id, title and client name all take [name], so results are asserted by name. A stop is fixed
     * and lasts an hour unless told otherwise.
     */
    private fun stop(name: String, lat: Double?, lng: Double?, start: Long, minutes: Int = 60, flexible: Boolean = false) =
        AppointmentWithLocation(
            Appointment(id = name, title = name, dateTime = start, durationMinutes = minutes, isFlexibleTime = flexible),
            clientName = name, latitude = lat, longitude = lng
        )

    @Test
    fun flexibleStopsAreChainedByNearestNeighbourFromTheStart() {
        val far = stop("far", 38.10, 23.72, at(8), flexible = true)
        val near = stop("near", 37.99, 23.72, at(8), flexible = true)
        val middle = stop("middle", 38.04, 23.72, at(8), flexible = true)
        // From 37.98 the stops lie about 1.1 km (near), 6.7 km (middle) and 13.3 km (far) north,
        // so each step takes the closest stop not yet visited.
        val route = optimizer.optimize(listOf(far, near, middle), startLat = 37.98, startLng = 23.72)
        assertEquals(listOf("near", "middle", "far"), route.map { it.clientName })
        // A stop without coordinates stays in the plan, after the located ones.
        val nowhere = stop("nowhere", null, null, at(8), flexible = true)
        assertEquals(listOf("near", "middle", "far", "nowhere"),
            optimizer.optimize(listOf(nowhere, far, near, middle), startLat = 37.98, startLng = 23.72).map { it.clientName })
    }

    @Test
    fun fixedTimesKeepTheirOrderAndFlexibleStopsFillTheSlotBetween() {
        val late = stop("late", 38.05, 23.80, at(15))
        val early = stop("early", 37.98, 23.72, at(9))
        val nearLate = stop("nearLate", 38.045, 23.795, at(8), flexible = true)
        val nearEarly = stop("nearEarly", 37.985, 23.725, at(8), flexible = true)
        // The flexible stops carry 8:00 yet must follow the 9:00 stop. The expected list puts
        // nearEarly right after its neighbour early, and nearLate right before its neighbour late.
        val route = optimizer.optimize(listOf(late, nearLate, early, nearEarly))
        assertEquals(listOf("early", "nearEarly", "nearLate", "late"), route.map { it.clientName })
        // Time-aware optimisation must give the very same list here.
        assertEquals(route, optimizer.optimize(listOf(late, nearLate, early, nearEarly), optimizeForTime = true))
        // A slot too short for the flexible visit leaves it after the last fixed stop.
        val tight = optimizer.optimize(listOf(stop("a", 37.98, 23.72, at(9)), stop("b", 37.99, 23.72, at(10, 30)),
            stop("flex", 37.985, 23.72, at(8), minutes = 45, flexible = true)))
        // a ends at 10:00 and b starts at 10:30, which leaves a 30-minute slot for a 45-minute
        // visit.
        assertEquals(listOf("a", "b", "flex"), tight.map { it.clientName })
        // 7 min there and 50 on site fit the hour; the way on to "b" does not.
        val noWayBack = optimizer.optimize(listOf(stop("a", 37.98, 23.72, at(9)), stop("b", 37.98, 23.72, at(11)),
            stop("flex", 38.016, 23.72, at(8), minutes = 50, flexible = true)))
        assertEquals(listOf("a", "b", "flex"), noWayBack.map { it.clientName })
    }

    @Test
    fun conflictsAreFoundPerStop() {
        val route = listOf(
            stop("dawn", 37.98, 23.72, at(6, 30)),
            stop("nowhere", null, null, at(8)),
            stop("a", 37.98, 23.72, at(10)),
            stop("overlapping", 37.98, 23.72, at(10, 30)),
            stop("late", 38.00, 23.72, at(11, 31), minutes = 20),
            stop("lunch", 38.00, 23.72, at(12, 30), minutes = 30),
            stop("faraway", 38.60, 22.50, at(17)),
            stop("night", 38.60, 22.50, at(21)),
        )
        // Worked cases: overlapping starts at 10:30, before a ends at 11:00. late starts at 11:31,
        // one minute after overlapping ends, yet about 2.2 km further north. lunch at 12:30 falls
        // inside the 12:00–13:00 break.
        val conflicts = optimizer.analyzeConflicts(route, breakStartMillis = at(12), breakEndMillis = at(13))
            .map { it.index to it.type }.toSet()
        // The sets must be equal, so no other stop may raise a flag and each listed stop raises
        // only that type.
        assertEquals(
            setOf(
                0 to ConflictType.TOO_EARLY, 1 to ConflictType.NO_LOCATION, 3 to ConflictType.OVERLAP,
                4 to ConflictType.LATE_ARRIVAL, 5 to ConflictType.DURING_BREAK, 6 to ConflictType.LONG_TRAVEL,
                7 to ConflictType.TOO_LATE
            ),
            conflicts
        )
        // Arriving later than the whole visit lasts cannot be done at all.
        val impossible = optimizer.analyzeConflicts(listOf(stop("x", 37.98, 23.72, at(9)), stop("y", 38.20, 23.72, at(10), minutes = 15)))
        // y lies about 24 km north, starts as x ends and lasts 15 minutes. The whole list must be
        // that one conflict, with no LATE_ARRIVAL beside it.
        assertEquals(listOf(ConflictType.IMPOSSIBLE), impossible.map { it.type })
    }

    @Test
    fun stopsWithinTwoKilometresFormAClusterTransitively() {
        val route = listOf(
            stop("a", 37.980, 23.72, at(9)),
            stop("far", 38.100, 23.72, at(10)),
            stop("b", 37.995, 23.72, at(11)),   // 1.7 km from a
            stop("c", 38.010, 23.72, at(12)),   // 1.7 km from b, 3.3 km from a
        )
        val clusters = optimizer.detectClusters(route)
        // far, about 13 km off, joins nothing. c reaches a only through b.
        assertEquals(listOf(listOf(0, 2, 3)), clusters.map { it.appointmentIndices })
        // The far stop splits the cluster in the day's order: one CLUSTER_SPLIT at its first gap.
        assertEquals(listOf(2 to ConflictType.CLUSTER_SPLIT), optimizer.detectClusterSplits(route, clusters).map { it.index to it.type })
    }

    @Test
    fun gapsOfNinetyMinutesOrMoreSuggestASplit() {
        // With no coordinates only times count. a ends at 9:00, so the gap to b at 10:29 is 89
        // minutes. b ends at 11:29 and c starts at 13:00, a gap of 91 minutes, the only one
        // reported.
        val route = listOf(stop("a", null, null, at(8)), stop("b", null, null, at(10, 29)), stop("c", null, null, at(13)))
        val gaps = optimizer.detectGaps(route)
        assertEquals(1, gaps.size)
        assertEquals(1, gaps[0].afterIndex)
        assertEquals(91, gaps[0].gapMinutes)
        assertTrue(gaps[0].suggestSplit)
    }

    @Test
    fun aSuggestedTimeInsideTheBreakMovesToItsEnd() {
        val route = listOf(stop("fixed", 37.98, 23.72, at(11)), stop("flex", 37.98, 23.72, at(8), flexible = true))
        // fixed runs 11:00–12:00 at the same spot, so the flexible visit is suggested for 12:00. A
        // 12:00–13:00 break pushes it to 13:00.
        assertEquals(mapOf("flex" to at(12)), optimizer.suggestTimesForFlexible(route))
        assertEquals(mapOf("flex" to at(13)), optimizer.suggestTimesForFlexible(route, breakStartMillis = at(12), breakEndMillis = at(13)))
    }

    @Test
    fun distanceCalculatorGivesKilometresMinutesAndText() {
        assertEquals(343.5, DistanceCalculator.calculateDistance(48.8566, 2.3522, 51.5074, -0.1278), 1.0)
        // 20 km in 30 minutes is a 40 km/h default pace. An 8 o'clock departure takes half as long
        // again; a noon departure does not.
        assertEquals(30, DistanceCalculator.estimateTravelTime(20.0))
        assertEquals(45, DistanceCalculator.estimateTravelTime(20.0, departureHour = 8))
        assertEquals(30, DistanceCalculator.estimateTravelTime(20.0, departureHour = 12))
        // Below one kilometre the text is whole metres; above it, kilometres with one decimal.
        assertEquals("850 m", DistanceCalculator.formatDistance(0.85))
        assertEquals("12.3 km", DistanceCalculator.formatDistance(12.34))
    }
}
