/*
 * Checks NaturalLanguageParser.parse directly, with no UI, on Greek, English and Russian input. It
 * covers which intent and client query each request yields and how relative and absolute dates
 * resolve. It also covers how times, ranges, durations and reminders are read, and how amounts,
 * titles and notes are pulled out of the text. Dates are compared as year, month and day triples,
 * so the time of day the test runs at does not matter.
 */
package com.calvania.app.assistant

import com.calvania.app.utils.IntentType
import com.calvania.app.utils.NaturalLanguageParser
import com.calvania.app.utils.ParsedAppointmentData
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** The parser's rules in the three offered languages. */
class NaturalLanguageParserTest {
    private fun parse(text: String) = NaturalLanguageParser.parse(text)
    /**
     * Null when the parser found no date; otherwise the calendar day with the time ignored.
     */
    private fun day(p: ParsedAppointmentData) = p.date?.let { Triple(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }
    /**
     * Builds the expected triple from today plus n days, so the checks hold on any run date,
     * including month and year ends.
     */
    private fun inDays(n: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, n) }
        .let { Triple(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }

    @Test
    fun intentsAndClientNames() {
        val cases = listOf(
            "Ραντεβού με Παπαδόπουλο αύριο στις 10:00" to (IntentType.APPOINTMENT to "Παπαδόπουλο"),
            "Appointment with Smith tomorrow at 10" to (IntentType.APPOINTMENT to "Smith"),
            "Встреча с Ивановым завтра в 10:00" to (IntentType.APPOINTMENT to "Ивановым"),
            "Εργασία: τηλεφώνησε στον Νικολάου την Παρασκευή στις 12:00" to (IntentType.TASK to "Νικολάου"),
            "Task: call Nikolaou on Friday at 12:00" to (IntentType.TASK to "Nikolaou"),
            "Задача: позвонить Иванову в пятницу" to (IntentType.TASK to "Иванову"),
            "Check-in στον Γεωργίου σήμερα στις 17:30" to (IntentType.CHECK_IN to "Γεωργίου"),
            "Follow-up with Smith on Monday" to (IntentType.FOLLOW_UP to "Smith"),
            "Τι ραντεβού έχω αύριο;" to (IntentType.QUERY to null),
            "What appointments do I have today?" to (IntentType.QUERY to null),
            "Какие встречи у меня завтра?" to (IntentType.QUERY to null),
            "Ακύρωσε το ραντεβού με τον Παπαδόπουλο αύριο" to (IntentType.CANCEL_APPOINTMENT to "Παπαδόπουλο"),
            "Cancel the appointment with Smith" to (IntentType.CANCEL_APPOINTMENT to "Smith"),
            "Отмени встречу с Ивановым" to (IntentType.CANCEL_APPOINTMENT to "Ивановым"),
            "Μετακίνησε το ραντεβού με Παπαδόπουλο" to (IntentType.UPDATE_APPOINTMENT to "Παπαδόπουλο"),
            "Reschedule the meeting with Smith" to (IntentType.UPDATE_APPOINTMENT to "Smith"),
            "Перенеси встречу с Ивановым" to (IntentType.UPDATE_APPOINTMENT to "Ивановым")
        )
        for ((text, expected) in cases) {
            val p = parse(text)
            // The input text is the assertion message, so a failure names the case. Each pair
            // compares intent and client query at once, and query requests must give a null client
            // query.
            assertEquals(text, expected, p.intentType to p.clientQuery)
        }
        // The title is the text after the task prefix, with the day and time removed.
        assertEquals("call Nikolaou", parse("Task: call Nikolaou on Friday at 12:00").title)
        assertEquals("τηλεφώνησε στον Νικολάου", parse("Εργασία: τηλεφώνησε στον Νικολάου την Παρασκευή").title)
        // The spaced digits are joined into one phone number. A number given in place of a name
        // leaves clientQuery null.
        assertEquals("6971234567", parse("Ραντεβού με 697 123 4567 αύριο").clientPhone)
        assertEquals(null, parse("Ραντεβού με 697 123 4567 αύριο").clientQuery)
    }

    @Test
    fun datesInEachLanguage() {
        assertEquals(inDays(0), day(parse("σήμερα")))
        assertEquals(inDays(1), day(parse("tomorrow")))
        assertEquals(inDays(2), day(parse("послезавтра")))
        assertEquals(inDays(2), day(parse("μεθαύριο")))
        for (text in listOf("Παρασκευή", "on Friday", "в пятницу")) {
            val d = parse(text).date!!
            assertEquals(text, Calendar.FRIDAY, d.get(Calendar.DAY_OF_WEEK))
            // The window runs from one day before now to seven days after. It accepts a Friday
            // that is today at an earlier hour as well as the coming Friday.
            assertEquals(text, true, d.timeInMillis - System.currentTimeMillis() in -86_400_000L..7 * 86_400_000L)
        }
        val year = Calendar.getInstance().get(Calendar.YEAR)
        assertEquals(Triple(2031, Calendar.MAY, 5), day(parse("5/5/2031")))
        // The two-digit year 31 is read as 2031.
        assertEquals(Triple(2031, Calendar.DECEMBER, 24), day(parse("24.12.31")))
        for (text in listOf("5 Μαΐου", "May 5", "5 мая", "5/5")) {
            val d = day(parse(text))!!
            assertEquals(text, Calendar.MAY to 5, d.second to d.third)
            // With no year given, the date may fall this year or next, depending on whether 5 May
            // has already passed.
            assertEquals(text, true, d.first == year || d.first == year + 1)
        }
        // February has no 30th day, so no date is expected, rather than one rolled into March.
        assertEquals(null, parse("30/2").date)
    }

    @Test
    fun timesDurationsAndReminders() {
        // Collects start, end and duration in one list so each case is a single comparison; null
        // marks a part the text did not give.
        fun time(text: String) = parse(text).let { listOf(it.hour, it.minute, it.endHour, it.endMinute, it.durationMinutes) }
        assertEquals(listOf(10, 0, null, null, null), time("στις 10:00"))
        assertEquals(listOf(15, 30, null, null, null), time("στις 15:30"))
        assertEquals(listOf(10, 0, null, null, null), time("at 10"))
        assertEquals(listOf(15, 0, null, null, null), time("at 3pm"))
        assertEquals(listOf(15, 0, null, null, null), time("στις 3 μ.μ."))
        assertEquals(listOf(19, 0, null, null, null), time("в 7 вечера"))
        // The duration is derived from the range: 10:00 to 11:30 gives 90 minutes.
        assertEquals(listOf(10, 0, 11, 30, 90), time("10:00-11:30"))
        assertEquals(listOf(10, 0, 12, 0, 120), time("από 10 έως 12"))
        assertEquals(listOf(9, 0, 10, 0, 60), time("from 9 to 10"))
        assertEquals(listOf(14, 0, 16, 0, 120), time("с 14 до 16"))
        // An explicit duration sets no end time; only ranges fill endHour and endMinute.
        assertEquals(listOf(10, 0, null, null, 45), time("στις 10 για 45 λεπτά"))
        // 1.5 hours with a decimal point gives 90 minutes.
        assertEquals(listOf(10, 0, null, null, 90), time("at 10 for 1.5 hours"))
        // A duration on its own sets no start time.
        assertEquals(listOf(null, null, null, null, 120), time("на 2 часа"))
        assertEquals(listOf(null, null, null, null, 30), time("μισή ώρα"))
        // Reminders are read as minutes before the start; one hour becomes 60.
        assertEquals(15, parse("υπενθύμιση 15 λεπτά πριν").reminderMinutes)
        assertEquals(60, parse("remind me 1 hour before").reminderMinutes)
        assertEquals(30, parse("напомни за 30 минут").reminderMinutes)
        val dated = parse("αύριο στις 10:15").date!!
        // The parsed time is also written into the date's calendar, not only into hour and minute.
        assertEquals(10 to 15, dated.get(Calendar.HOUR_OF_DAY) to dated.get(Calendar.MINUTE))
    }

    @Test
    fun amountsTitlesAndNotes() {
        fun money(text: String) = parse(text).let { it.amount to it.profit }
        // Both the amount and the profit are read from labelled numbers followed by the euro sign.
        assertEquals(50.0 to 20.0, money("Ραντεβού με Παπαδόπουλο αύριο στις 10 ποσό 50€ κέρδος 20€"))
        assertEquals(80.0 to null, money("Appointment with Smith tomorrow at 10, 80 euros"))
        assertEquals(1500.0 to 300.0, money("Встреча сумма 1500 прибыль 300"))
        // The comma is read as a decimal separator, so 25,50 becomes 25.5.
        assertEquals(25.5 to null, money("€25,50 at 10"))
        // The labelled title and note parts are split at the comma. The digit inside the notes is
        // not taken as a time, which the null hour below checks.
        val p = parse("Ραντεβού με Παπαδόπουλο αύριο θέμα: Επισκευή λέβητα, σημείωση: φέρε ανταλλακτικά 2")
        assertEquals("Επισκευή λέβητα", p.title)
        assertEquals("φέρε ανταλλακτικά 2", p.notes)
        assertEquals("Παπαδόπουλο", p.clientQuery)
        assertEquals(null, p.hour)
        // Text in double quotes becomes the title.
        assertEquals("Boiler check", parse("Appointment with Smith \"Boiler check\" tomorrow").title)
    }
}
