package com.calvania.app.utils

import java.util.Calendar
import java.util.Locale

/**
 * Rule-based reader of the assistant's typed requests: keywords, numbers and a few prepositions of the
 * app's languages (Greek, English, Russian), all read whatever [parse]'s language is. Each part found
 * (notes, title, phone, money, reminder, date, time, duration) is masked out of the text, so the words
 * left over give the client name and, for a task, its title.
 */
object NaturalLanguageParser {
    private const val B = "(?<![\\p{L}\\p{N}])"
    private const val E = "(?![\\p{L}\\p{N}])"
    private const val NUM = "(\\d+(?:[.,]\\d+)?)"
    private const val CUR = "(?:€|ευρω|ευρο|euros?|eur|евро)"
    private const val AMPM = "(?:\\s*(am|pm|a\\.m\\.|p\\.m\\.|π\\.?μ\\.?|μ\\.?μ\\.?|утра|вечера|дня)(?!\\p{L}))?"
    private const val UNIT = "(λεπτ\\p{L}*|min\\p{L}*|мин\\p{L}*|ωρ\\p{L}*|hours?|hrs?|h|час\\p{L}*)"

    private val NOTES = Regex("$B(?:σημειωσ\\p{L}*|notes?|заметк\\p{L}*|примечани\\p{L}*)\\s*:\\s*(.+)$")
    private val TITLE = Regex("$B(?:τιτλοσ|θεμα|title|subject|тема|название)\\s*:\\s*([^,;|]+)")
    private val QUOTED = Regex("[\"«“]([^\"»”]+)[\"»”]")
    private val PHONE_MARKED = Regex("$B(?:τηλ(?:εφωνο)?|tel|phone|тел(?:ефон)?)\\.?\\s*:?\\s*(\\+?\\d[\\d\\s-]*\\d)")
    private val PHONE = Regex("(?<![\\d/:.,])\\+?\\d(?:[\\s-]?\\d){6,}(?![\\d/:])")
    private val PROFIT = Regex("$B(?:κερδοσ|profit|прибыл\\p{L}*)\\s*(?:of\\s+)?:?\\s*$NUM\\s*$CUR?")
    private val AMOUNT_KEY = Regex("$B(?:ποσο|εσοδο|εσοδα|τιμη|αμοιβη|amount|price|income|fee|сумма|цена|доход|стоимость)\\s*(?:of\\s+)?:?\\s*$NUM\\s*$CUR?")
    private val AMOUNT_CUR = Regex("(?<![\\d.,])$NUM\\s*$CUR$E|€\\s*$NUM")
    private val REMINDER = Regex("$B(?:υπενθυμ\\p{L}*|remind\\p{L}*|напомн\\p{L}*|напоминан\\p{L}*)(?:\\s+\\p{L}+){0,3}?\\s*(\\d+)\\s*$UNIT?$E(?:\\s*(?:πριν|before|earlier|раньше))?")
    private val DAY_WORDS = listOf(
        2 to Regex("$B(?:μεθαυριο|day after tomorrow|послезавтра)$E"),
        1 to Regex("$B(?:αυριο|tomorrow|завтра)$E"),
        0 to Regex("$B(?:σημερα|today|сегодня)$E")
    )
    private val WEEKDAYS = listOf(
        Calendar.MONDAY to "δευτερ|monday|понедельник", Calendar.TUESDAY to "τριτ|tuesday|вторник",
        Calendar.WEDNESDAY to "τεταρτ|wednesday|сред", Calendar.THURSDAY to "πεμπτ|thursday|четверг",
        Calendar.FRIDAY to "παρασκευ|friday|пятниц", Calendar.SATURDAY to "σαββατ|saturday|суббот",
        Calendar.SUNDAY to "κυριακ|sunday|воскресен"
    ).map { (day, names) -> day to Regex("$B(?:(?:την|τη|on|в|во)\\s+)?(?:$names)\\p{L}*") }
    private val MONTHS = listOf(
        "ιανουαρ|jan|январ", "φεβρουαρ|feb|феврал", "μαρτ|mar|март", "απριλ|apr|апрел",
        "μαι|may|ма[йя]", "ιουν|jun|июн", "ιουλ|jul|июл", "αυγουστ|aug|август",
        "σεπτεμβρ|sep|сентябр", "οκτωβρ|oct|октябр", "νοεμβρ|nov|ноябр", "δεκεμβρ|dec|декабр"
    ).map { names ->
        Regex("$B(\\d{1,2})(?:η|st|nd|rd|th|-?го)?\\s+(?:of\\s+)?(?:$names)\\p{L}*|$B(?:$names)\\p{L}*\\s+(\\d{1,2})(?:st|nd|rd|th)?(?![\\d:.])")
    }
    private val NUMERIC_DATE = Regex("(?<![\\d:.])(\\d{1,2})/(\\d{1,2})(?:/(\\d{2,4}))?(?![\\d:])|(?<![\\d:.])(\\d{1,2})[.-](\\d{1,2})[.-](\\d{4}|\\d{2})(?!\\d)")
    private val TIME_RANGE = Regex("$B(?:(?:απο|απ|from|с|στισ|at|в)\\s*)?(\\d{1,2})(?:[:.](\\d{2}))?$AMPM\\s*(?:-|–|εωσ|μεχρι|to|until|till|до)\\s*(?:τισ\\s+|в\\s+)?(\\d{1,2})(?:[:.](\\d{2}))?$AMPM$E")
    private val TIME_COLON = Regex("$B(?:(?:στισ|στη|at|@|в|во)\\s*)?(\\d{1,2})[:.](\\d{2})(?!\\d)$AMPM")
    private val TIME_MARKED = Regex("$B(?:στισ|στη|at|@|в|во)\\s*(\\d{1,2})(?![\\d:./,])$AMPM")
    private val TIME_AMPM = Regex("$B(\\d{1,2})\\s*(am|pm|a\\.m\\.|p\\.m\\.|π\\.?μ\\.?|μ\\.?μ\\.?)(?!\\p{L})")
    private val DURATION = Regex("$B(?:(?:για|for|на)\\s+)?$NUM\\s*$UNIT$E")
    private val HALF_HOUR = Regex("$B(?:(?:για|for|на)\\s+)?(?:μιση ωρα|half an hour|полчаса)$E")

    // Checked in this order; no keyword means an appointment.
    private val INTENTS = listOf(
        IntentType.CANCEL_APPOINTMENT to "ακυρ\\p{L}*|cancel\\p{L}*|отмен\\p{L}*",
        IntentType.UPDATE_APPOINTMENT to "αλλα[ξζγ]\\p{L}*|μετακιν\\p{L}*|change\\p{L}*|move|reschedule\\p{L}*|update\\p{L}*|измен\\p{L}*|перен[ео]с\\p{L}*|помен\\p{L}*",
        IntentType.TASK to "εργασι\\p{L}*|task\\p{L}*|to-?do|задач\\p{L}*",
        IntentType.CHECK_IN to "check[\\s-]?in|τσεκ[\\s-]?ιν|чек[\\s-]?ин",
        IntentType.FOLLOW_UP to "follow[\\s-]?up|φολοου[\\s-]?απ|παρακολουθ\\p{L}*|фоллоу[\\s-]?ап",
        IntentType.QUERY to "τι|ποια|ποιο|ποιοι|ποιεσ|ποτε|δειξε|what|which|when|show|list|какие|какая|какой|что|когда|покажи|список"
    ).map { (type, words) -> type to Regex("$B(?:$words)$E") }
    private val TASK_WORD = INTENTS.first { it.first == IntentType.TASK }.second
    private val QUESTION_END = Regex("[?;\u037e]\\s*$")

    private val MARKERS = setOf("με", "στον", "στην", "στο", "στη", "του", "τησ", "για", "πελατη", "πελατησ",
        "with", "for", "at", "client", "customer", "с", "у", "для", "к", "клиент", "клиента", "клиентом")
    private val SKIP_AFTER_MARKER = setOf("τον", "την", "το", "τη", "τησ", "του", "κ", "κυριο", "κυρια", "κυριοσ",
        "πελατη", "πελατησ", "the", "mr", "mrs", "ms", "client", "customer", "клиент", "клиента", "клиентом",
        "клиенту", "господин", "госпожа")
    private val STOP_WORDS = MARKERS + SKIP_AFTER_MARKER + setOf(
        "ο", "η", "τα", "τισ", "οι", "σε", "στισ", "απο", "και", "να", "θα", "μου", "μασ", "εχω", "εχουμε", "ειναι",
        "νεο", "νεα", "νεοσ", "κλεισε", "βαλε", "φτιαξε", "προσθεσε", "καταχωρησε", "κανε", "παρακαλω",
        "a", "an", "on", "in", "to", "of", "and", "my", "me", "i", "do", "does", "have", "has", "is", "are", "any",
        "please", "new", "book", "schedule", "make", "create", "add", "set", "up",
        "в", "во", "на", "и", "мне", "меня", "я", "есть", "ли", "пожалуйста", "новая", "новый", "новую",
        "создай", "добавь", "запиши", "назначь"
    )
    private val STOP_PREFIXES = listOf("ραντεβ", "συναντησ", "appointment", "meeting", "встреч", "запис",
        "υπενθυμ", "remind", "напом")

    private val FOLD = mapOf('ά' to 'α', 'έ' to 'ε', 'ή' to 'η', 'ί' to 'ι', 'ό' to 'ο', 'ύ' to 'υ', 'ώ' to 'ω',
        'ϊ' to 'ι', 'ϋ' to 'υ', 'ΐ' to 'ι', 'ΰ' to 'υ', 'ς' to 'σ', 'ё' to 'е')

    /** Lower case without Greek accents (final sigma as σ), one character for one, so positions stay. */
    private fun fold(s: String) = buildString(s.length) { s.forEach { c -> c.lowercaseChar().let { append(FOLD[it] ?: it) } } }

    /** The request's text: [work] is the folded text, with every part already read masked by '|'. */
    private class Text(val original: String) {
        val work = StringBuilder(fold(original))
        fun cut(regex: Regex, accept: (MatchResult) -> Boolean = { true }): MatchResult? =
            // Found in a snapshot: a match reads its groups from its input, which masking changes.
            regex.find(work.toString())?.takeIf(accept)?.also { m -> for (i in m.range) work.setCharAt(i, '|') }
        fun original(group: MatchGroup?) = group?.let { original.substring(it.range).trim() }
        fun masked() = String(CharArray(original.length) { if (work[it] == '|') '|' else original[it] })
    }

    fun parse(input: String, language: String = Locale.getDefault().language): ParsedAppointmentData {
        // Keywords of all offered languages are read, so a request typed in another language than the
        // app's one (language) is understood too.
        val text = Text(input.trim())
        val now = Calendar.getInstance()

        val notes = text.cut(NOTES)?.let { text.original(it.groups[1]) }
        val title = (text.cut(TITLE) ?: text.cut(QUOTED))?.let { text.original(it.groups[1]) }
        val intent = INTENTS.firstOrNull { it.second.containsMatchIn(text.work) }?.first
            ?: if (QUESTION_END.containsMatchIn(text.work)) IntentType.QUERY else IntentType.APPOINTMENT

        val phone = (text.cut(PHONE_MARKED)?.groups?.get(1)?.value ?: text.cut(PHONE)?.value)
            ?.filter { it.isDigit() }
        val profit = text.cut(PROFIT)?.let { number(it.groupValues[1]) }
        val amount = (text.cut(AMOUNT_KEY) ?: text.cut(AMOUNT_CUR))?.let { m ->
            number(m.groupValues.drop(1).first { it.isNotEmpty() })
        }
        val reminder = text.cut(REMINDER)?.let { minutes(it.groupValues[1].toDouble(), it.groupValues[2]) }

        var date: Calendar? = DAY_WORDS.firstNotNullOfOrNull { (days, regex) ->
            text.cut(regex)?.let { (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, days) } }
        }
        if (date == null) date = WEEKDAYS.firstNotNullOfOrNull { (day, regex) ->
            text.cut(regex)?.let {
                (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, (day - get(Calendar.DAY_OF_WEEK) + 7) % 7) }
            }
        }
        if (date == null) date = MONTHS.withIndex().firstNotNullOfOrNull { (month, regex) ->
            text.cut(regex)?.let { m -> dayOfMonth(now, m.groupValues.drop(1).first { it.isNotEmpty() }.toInt(), month, null) }
        }
        if (date == null) date = text.cut(NUMERIC_DATE)?.let { m ->
            val g = m.groupValues
            if (g[1].isNotEmpty()) dayOfMonth(now, g[1].toInt(), g[2].toInt() - 1, g[3].toIntOrNull())
            else dayOfMonth(now, g[4].toInt(), g[5].toInt() - 1, g[6].toIntOrNull())
        }

        var hour: Int? = null
        var minute: Int? = null
        var endHour: Int? = null
        var endMinute: Int? = null
        val range = text.cut(TIME_RANGE) { it.groupValues[1].toInt() <= 23 && it.groupValues[4].toInt() <= 23 }
        if (range != null) {
            val g = range.groupValues
            hour = hour24(g[1].toInt(), g[3].ifEmpty { g[6] })
            minute = g[2].toIntOrNull() ?: 0
            endHour = hour24(g[4].toInt(), g[6])
            endMinute = g[5].toIntOrNull() ?: 0
        } else {
            val m = text.cut(TIME_COLON) ?: text.cut(TIME_MARKED) ?: text.cut(TIME_AMPM)
            if (m != null) {
                val g = m.groupValues
                val colon = m.groups.size == 4
                hour = hour24(g[1].toInt(), if (colon) g[3] else g[2])
                minute = if (colon) g[2].toInt() else 0
            }
        }
        if (hour != null && hour !in 0..23 || minute != null && minute !in 0..59) { hour = null; minute = null }

        var duration = text.cut(DURATION)?.let { minutes(number(it.groupValues[1]) ?: 0.0, it.groupValues[2]) }
            ?: text.cut(HALF_HOUR)?.let { 30 }
        if (duration == null && hour != null && endHour != null) {
            duration = (endHour * 60 + (endMinute ?: 0)) - (hour * 60 + (minute ?: 0))
            if (duration <= 0) duration = null
        }
        if (date != null && hour != null) {
            date.set(Calendar.HOUR_OF_DAY, hour)
            date.set(Calendar.MINUTE, minute ?: 0)
            date.set(Calendar.SECOND, 0)
            date.set(Calendar.MILLISECOND, 0)
        }

        val tokens = Regex("[\\p{L}\\p{M}][\\p{L}\\p{M}'’-]*|\\S").findAll(text.masked()).toList()
        val client = clientName(tokens)
        return ParsedAppointmentData(
            intentType = intent,
            clientQuery = client,
            clientPhone = phone?.takeIf { it.length >= 3 },
            date = date,
            hour = hour,
            minute = minute,
            endHour = endHour,
            endMinute = endMinute,
            durationMinutes = duration,
            reminderMinutes = reminder,
            title = title ?: if (intent == IntentType.TASK) taskTitle(tokens) else null,
            notes = notes,
            amount = amount,
            profit = profit
        )
    }

    private fun isWord(t: MatchResult) = t.value[0].isLetter()
    private fun folded(t: MatchResult) = fold(t.value).trimEnd('-', '\'', '’')
    private fun isStop(t: MatchResult): Boolean {
        val w = folded(t)
        return w in STOP_WORDS || STOP_PREFIXES.any { w.startsWith(it) } ||
            INTENTS.any { it.second.matches(w) }
    }

    /** Up to three name words after a marker ("με", "with", "с" …), else the first capitalised ones. */
    private fun clientName(tokens: List<MatchResult>): String? {
        for ((i, t) in tokens.withIndex()) {
            if (!isWord(t) || folded(t) !in MARKERS) continue
            var j = i + 1
            while (j < tokens.size && isWord(tokens[j]) && folded(tokens[j]) in SKIP_AFTER_MARKER) j++
            nameAt(tokens, j) { true }?.let { return it }
        }
        for (j in tokens.indices) {
            nameAt(tokens, j) { it.value[0].isUpperCase() }?.let { return it }
        }
        return null
    }

    private fun nameAt(tokens: List<MatchResult>, start: Int, accept: (MatchResult) -> Boolean): String? {
        val words = tokens.drop(start).takeWhile { isWord(it) && !isStop(it) && accept(it) }.take(3)
        return words.takeIf { it.isNotEmpty() }?.joinToString(" ") { it.value }
    }

    /** A task's title: the longest run of words left between the parts read, without edge stop words. */
    private fun taskTitle(tokens: List<MatchResult>): String? {
        val runs = mutableListOf<List<MatchResult>>()
        var run = mutableListOf<MatchResult>()
        for (t in tokens) {
            if (!isWord(t)) { runs.add(run); run = mutableListOf() }
            else if (!TASK_WORD.matches(folded(t))) run.add(t)
        }
        runs.add(run)
        return runs.map { r -> r.dropWhile { isStop(it) }.dropLastWhile { isStop(it) } }
            .filter { it.isNotEmpty() }
            .maxByOrNull { r -> r.last().range.last - r.first().range.first }
            ?.joinToString(" ") { it.value }
    }

    private fun number(s: String) = s.replace(',', '.').toDoubleOrNull()

    private fun minutes(value: Double, unit: String): Int =
        if (unit.isEmpty() || unit.startsWith("λεπτ") || unit.startsWith("min") || unit.startsWith("мин")) value.toInt()
        else (value * 60).toInt()

    private fun hour24(hour: Int, ampm: String): Int {
        val pm = ampm.startsWith("p") || ampm.startsWith("μ") || ampm == "вечера" || ampm == "дня"
        val am = ampm.startsWith("a") || ampm.startsWith("π") || ampm == "утра"
        return when {
            pm && hour < 12 -> hour + 12
            am && hour == 12 -> 0
            else -> hour
        }
    }

    /** That day of that month (0-based); without a year, next year's when the day has passed. */
    private fun dayOfMonth(now: Calendar, day: Int, month: Int, year: Int?): Calendar? {
        if (month !in 0..11 || day < 1) return null
        val cal = now.clone() as Calendar
        cal.set(Calendar.DAY_OF_MONTH, 1)
        if (year != null) cal.set(Calendar.YEAR, if (year < 100) 2000 + year else year)
        cal.set(Calendar.MONTH, month)
        if (day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) return null
        cal.set(Calendar.DAY_OF_MONTH, day)
        if (year == null && cal.before(now)) cal.add(Calendar.YEAR, 1)
        return cal
    }
}
