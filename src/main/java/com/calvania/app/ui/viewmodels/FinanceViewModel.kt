/*
 * Builds the monthly finance screen state from three repository streams: appointments, tasks and
 * clients. loadFinancialData combines the streams and, on every emission, filters items to the
 * month held in the state, then derives totals, per-day sums and detail lists. All outputs go into
 * a single FinanceUiState flow. Month navigation changes currentMonth and restarts the collection,
 * because the month is only read inside the combine transform. selectDay takes a one-off snapshot
 * of a single day for the day dialog, and the show/hide methods only toggle dialog flags.
 */
package com.calvania.app.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvania.app.data.entities.AppointmentStatus
import com.calvania.app.data.repository.AppointmentRepository
import com.calvania.app.data.repository.ClientRepository
import com.calvania.app.data.repository.TaskRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Hilt injects the three repositories; only their allAppointments, allTasks and allClients streams
 * are read.
 */
@HiltViewModel
class FinanceViewModel @Inject constructor(
    private val appointmentRepository: AppointmentRepository,
    private val taskRepository: TaskRepository,
    private val clientRepository: ClientRepository
) : ViewModel() {

    /**
     * Single source of truth for the screen; every method changes it through update, copy or a
     * full replacement, and the UI sees only the read-only uiState.
     */
    private val _uiState = MutableStateFlow(FinanceUiState())
    val uiState: StateFlow<FinanceUiState> = _uiState.asStateFlow()

    /**
     * Starts collection as soon as the ViewModel is created, so figures for the initial
     * currentMonth load without any UI call.
     */
    init {
        loadFinancialData()
    }

    /**
     * Handle to the collection launched by loadFinancialData; each call reassigns it.
     */
    private var dataJob: Job? = null

    /**
     * Recomputes the whole summary for the month stored in the state whenever any of the three
     * streams emits; the result replaces the state through collect.
     */
    fun loadFinancialData() {
        // Only the latest collection stays; the earlier one is cancelled.
        dataJob?.cancel()
        dataJob = viewModelScope.launch {
            // Loading stays true until the combined flow first emits, which needs a value from all
            // three streams.
            _uiState.update { it.copy(isLoading = true) }
            
            try {
                // combine waits for one value from each source and then reruns the transform on
                // any later change, so edits to an appointment, task or client refresh every
                // figure.
                combine(
                    appointmentRepository.allAppointments,
                    taskRepository.allTasks,
                    clientRepository.allClients
                ) { appointments, tasks, clients ->
                    val clientsMap = clients.associateBy { it.id }
                    
                    // Read on each emission, so a month change alone does nothing until
                    // loadFinancialData runs again.
                    val currentMonth = _uiState.value.currentMonth
                    val monthStart = getMonthStart(currentMonth)
                    val monthEnd = getMonthEnd(currentMonth)
                    
                    // Filtra appuntamenti del mese
                    val monthAppointments = appointments.filter { 
                        // Inclusive range from the first millisecond of day 1 to the last
                        // millisecond of the final day, so items at exactly midnight on day 1 are
                        // counted.
                        it.dateTime in monthStart..monthEnd 
                    }
                    
                    // Filtra task del mese
                    val monthTasks = tasks.filter { 
                        // Tasks without a due date never belong to any month, so they are excluded
                        // from all month totals and lists.
                        it.dueDate != null && it.dueDate in monthStart..monthEnd 
                    }
                    
                    // Calcola totali
                    val monthAppointmentsRevenue = monthAppointments.sumOf { it.amount ?: 0.0 }
                    // A null amount counts as zero, so unpriced items add nothing but are still
                    // listed.
                    val monthTasksRevenue = monthTasks.sumOf { it.amount ?: 0.0 }
                    val totalRevenue = monthAppointmentsRevenue + monthTasksRevenue
                    
                    // Calcola guadagno effettivo (usa profit se disponibile, altrimenti amount)
                    val monthAppointmentsProfit = monthAppointments.sumOf { it.profit ?: it.amount ?: 0.0 }
                    // Profit falls back to amount, then to zero. For example, profit 30 and amount
                    // 100 gives 30, and profit null with amount 100 gives 100.
                    val monthTasksProfit = monthTasks.sumOf { it.profit ?: it.amount ?: 0.0 }
                    val totalProfit = monthAppointmentsProfit + monthTasksProfit
                    
                    // Lavori aperti (tutti i task non completati con importo positivo)
                    val openTasks = tasks.filter { !it.isCompleted && (it.amount ?: 0.0) > 0 }
                    // Unlike the month figures, this uses every task in the repository, whatever
                    // its due date, and keeps only incomplete ones with an amount above zero.
                    // Example: incomplete tasks of 50, 0 and null count as 1 task worth 50.
                    val openTasksCount = openTasks.size
                    val openTasksAmount = openTasks.sumOf { it.amount ?: 0.0 }
                    
                    // Potenziale: appuntamenti pending + task non completati
                    val pendingAppointments = monthAppointments.filter { it.status == AppointmentStatus.PENDING }
                    // Includes incomplete month tasks whose amount is zero or null, unlike
                    // openTasks, so counts here can be larger than the open-work count.
                    val pendingTasks = monthTasks.filter { !it.isCompleted }
                    // Sums amounts of pending appointments and incomplete tasks, both limited to
                    // the selected month.
                    val potentialRevenue = pendingAppointments.sumOf { it.amount ?: 0.0 } + pendingTasks.sumOf { it.amount ?: 0.0 }
                    
                    // Dati per giorno del mese
                    val dailyData = mutableMapOf<Int, Double>()
                    // Keys are day-of-month numbers from 1 to 31; days with no items are absent
                    // rather than mapped to 0, so the chart must treat a missing key as zero.
                    val dailyProfitData = mutableMapOf<Int, Double>()
                    
                    monthAppointments.forEach { appointment ->
                        val cal = Calendar.getInstance().apply { timeInMillis = appointment.dateTime }
                        val day = cal.get(Calendar.DAY_OF_MONTH)
                        // Accumulates per day. Two appointments on day 5 with amounts 40 and 60
                        // give dailyData[5] = 100.
                        dailyData[day] = (dailyData[day] ?: 0.0) + (appointment.amount ?: 0.0)
                        dailyProfitData[day] = (dailyProfitData[day] ?: 0.0) + (appointment.profit ?: appointment.amount ?: 0.0)
                    }
                    
                    // dueDate is non-null here after the month filter; the let only satisfies
                    // nullability.
                    monthTasks.forEach { task ->
                        task.dueDate?.let { dueDate ->
                            val cal = Calendar.getInstance().apply { timeInMillis = dueDate }
                            val day = cal.get(Calendar.DAY_OF_MONTH)
                            dailyData[day] = (dailyData[day] ?: 0.0) + (task.amount ?: 0.0)
                            dailyProfitData[day] = (dailyProfitData[day] ?: 0.0) + (task.profit ?: task.amount ?: 0.0)
                        }
                    }

                    // Dettaglio completo fatturato (tutti gli appuntamenti e task del mese)
                    val allRevenueList = mutableListOf<FinanceItem>()
                    
                    // Every month appointment is listed, including those whose amount is zero.
                    monthAppointments.forEach { appointment ->
                        allRevenueList.add(FinanceItem(
                            id = appointment.id,
                            title = appointment.title,
                            clientName = appointment.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                            amount = appointment.amount ?: 0.0,
                            dateTime = appointment.dateTime,
                            isTask = false
                        ))
                    }
                    
                    monthTasks.forEach { task ->
                        allRevenueList.add(FinanceItem(
                            id = task.id,
                            title = task.title,
                            clientName = task.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                            amount = task.amount ?: 0.0,
                            dateTime = task.dueDate,
                            isTask = true
                        ))
                    }
                    
                    // Newest first; a null dateTime sorts as 0 and so ends up last.
                    allRevenueList.sortByDescending { it.dateTime ?: 0 }

                    // Dettaglio completo guadagno effettivo (appuntamenti e task con guadagno positivo)
                    val profitList = mutableListOf<FinanceItem>()
                    
                    monthAppointments.forEach { appointment ->
                        val profitAmount = appointment.profit ?: appointment.amount ?: 0.0
                        // Only items with a strictly positive profit are listed, while totalProfit
                        // also adds zero or negative profits, so the list can sum to more than the
                        // total.
                        if (profitAmount > 0) {
                            profitList.add(FinanceItem(
                                id = appointment.id,
                                title = appointment.title,
                                clientName = appointment.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                                amount = profitAmount,
                                dateTime = appointment.dateTime,
                                isTask = false
                            ))
                        }
                    }
                    
                    monthTasks.forEach { task ->
                        val profitAmount = task.profit ?: task.amount ?: 0.0
                        if (profitAmount > 0) {
                            profitList.add(FinanceItem(
                                id = task.id,
                                title = task.title,
                                clientName = task.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                                amount = profitAmount,
                                dateTime = task.dueDate,
                                isTask = true
                            ))
                        }
                    }
                    
                    // Newest first, the same order as the revenue list.
                    profitList.sortByDescending { it.dateTime ?: 0 }

                    // Dettaglio lavori aperti
                    val openTasksList = openTasks.map { task ->
                        FinanceItem(
                            id = task.id,
                            title = task.title,
                            clientName = task.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                            amount = task.amount ?: 0.0,
                            dateTime = task.dueDate,
                            isTask = true
                        )
                    }.sortedByDescending { it.dateTime ?: 0 }

                    // Dettaglio lavori da completare
                    val pendingList = mutableListOf<FinanceItem>()
                    
                    // Built from the same pending appointments and incomplete tasks that make up
                    // potentialRevenue, so the listed amounts add up to that figure.
                    pendingAppointments.forEach { appointment ->
                        pendingList.add(FinanceItem(
                            id = appointment.id,
                            title = appointment.title,
                            clientName = appointment.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                            amount = appointment.amount ?: 0.0,
                            dateTime = appointment.dateTime,
                            isTask = false
                        ))
                    }
                    
                    pendingTasks.forEach { task ->
                        pendingList.add(FinanceItem(
                            id = task.id,
                            title = task.title,
                            clientName = task.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                            amount = task.amount ?: 0.0,
                            dateTime = task.dueDate,
                            isTask = true
                        ))
                    }
                    
                    // Newest first, consistent with the other monthly lists.
                    pendingList.sortByDescending { it.dateTime ?: 0 }

                    // Copies the state current at emission time, so currentMonth, the selected day
                    // and dialog flags survive a data refresh while every computed field is
                    // replaced.
                    _uiState.value.copy(
                        totalRevenue = totalRevenue,
                        totalProfit = totalProfit,
                        pendingPaymentsCount = openTasksCount,
                        pendingPaymentsAmount = openTasksAmount,
                        potentialRevenue = potentialRevenue,
                        dailyRevenue = dailyData,
                        dailyProfit = dailyProfitData,
                        revenueItems = allRevenueList,
                        profitItems = profitList,
                        pendingItems = openTasksList,
                        potentialItems = pendingList,
                        isLoading = false
                    )
                }.collect { newState ->
                    _uiState.value = newState
                }
            } catch (e: CancellationException) {
                // Rethrown so cancelling the job, for example from a new loadFinancialData call,
                // ends the coroutine instead of being treated as a load error by the generic catch
                // below.
                throw e
            } catch (e: Exception) {
                // On any other error the previous figures remain and only loading is cleared;
                // collection has stopped, so no updates arrive until loadFinancialData is called
                // again.
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    fun previousMonth() {
        // Cloned so the Calendar inside the current state is not mutated in place. add rolls the
        // year, so January minus one gives December of the previous year, and day 31 becomes the
        // last day of a shorter month.
        val newMonth = _uiState.value.currentMonth.clone() as Calendar
        newMonth.add(Calendar.MONTH, -1)
        _uiState.update { it.copy(currentMonth = newMonth) }
        // Needed because the month filter reads currentMonth only inside the running collection.
        loadFinancialData()
    }

    /**
     * Same as previousMonth, one month forward, with the same year rollover and day clamping.
     */
    fun nextMonth() {
        val newMonth = _uiState.value.currentMonth.clone() as Calendar
        newMonth.add(Calendar.MONTH, 1)
        _uiState.update { it.copy(currentMonth = newMonth) }
        loadFinancialData()
    }

    /**
     * Takes one snapshot with first(): the dialog list does not follow later repository changes
     * while it is open. The state is updated only after all three streams have produced a value.
     */
    fun selectDay(day: Int) {
        viewModelScope.launch {
            val currentMonth = _uiState.value.currentMonth
            val monthStart = getMonthStart(currentMonth)
            val monthEnd = getMonthEnd(currentMonth)
            
            // Crea il range del giorno specifico
            val dayCalendar = currentMonth.clone() as Calendar
            // The day is set on a copy of currentMonth, so the hour and minute of the stored month
            // are never altered.
            dayCalendar.set(Calendar.DAY_OF_MONTH, day)
            dayCalendar.set(Calendar.HOUR_OF_DAY, 0)
            dayCalendar.set(Calendar.MINUTE, 0)
            dayCalendar.set(Calendar.SECOND, 0)
            dayCalendar.set(Calendar.MILLISECOND, 0)
            val dayStart = dayCalendar.timeInMillis
            
            // Cloned from the start of the day so the end stays on the same date; the range runs
            // to 23:59:59.999, inclusive.
            val dayEndCalendar = dayCalendar.clone() as Calendar
            dayEndCalendar.set(Calendar.HOUR_OF_DAY, 23)
            dayEndCalendar.set(Calendar.MINUTE, 59)
            dayEndCalendar.set(Calendar.SECOND, 59)
            dayEndCalendar.set(Calendar.MILLISECOND, 999)
            val dayEnd = dayEndCalendar.timeInMillis
            
            // Carica i dettagli del giorno
            val dayDetails = combine(
                appointmentRepository.allAppointments,
                taskRepository.allTasks,
                clientRepository.allClients
            ) { appointments, tasks, clients ->
                val clientsMap = clients.associateBy { it.id }
                
                // Filtra appuntamenti e task per il giorno specifico
                val dayAppointments = appointments.filter { 
                    it.dateTime in dayStart..dayEnd 
                }
                val dayTasks = tasks.filter { 
                    it.dueDate != null && it.dueDate in dayStart..dayEnd 
                }
                
                val items = mutableListOf<FinanceItem>()
                
                dayAppointments.forEach { appointment ->
                    items.add(FinanceItem(
                        id = appointment.id,
                        title = appointment.title,
                        clientName = appointment.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                        amount = appointment.amount ?: 0.0,
                        dateTime = appointment.dateTime,
                        isTask = false
                    ))
                }
                
                dayTasks.forEach { task ->
                    items.add(FinanceItem(
                        id = task.id,
                        title = task.title,
                        clientName = task.clientId?.let { clientsMap[it]?.name } ?: "No Client",
                        amount = task.amount ?: 0.0,
                        dateTime = task.dueDate,
                        isTask = true
                    ))
                }
                
                // Ascending by time, the reverse of the monthly lists, so the day dialog reads in
                // chronological order.
                items.sortedBy { it.dateTime ?: 0 }
            }.first()
            
            // The flag and the items are set in one update, so the dialog never opens with a
            // previous day's items.
            _uiState.update {
                it.copy(
                    selectedDay = day,
                    selectedDayItems = dayDetails,
                    showDayDialog = true
                )
            }
        }
    }

    /**
     * Only the flag is cleared; selectedDay and selectedDayItems stay until the next selectDay
     * call overwrites them.
     */
    fun hideDayDialog() {
        _uiState.update { it.copy(showDayDialog = false) }
    }

    /**
     * Each dialog flag is independent; opening one does not close the others, and the lists shown
     * come from the latest loadFinancialData emission.
     */
    fun showRevenueDialog() {
        _uiState.update { it.copy(showRevenueDialog = true) }
    }

    fun hideRevenueDialog() {
        _uiState.update { it.copy(showRevenueDialog = false) }
    }

    fun showProfitDialog() {
        _uiState.update { it.copy(showProfitDialog = true) }
    }

    fun hideProfitDialog() {
        _uiState.update { it.copy(showProfitDialog = false) }
    }

    fun showPendingDialog() {
        _uiState.update { it.copy(showPendingDialog = true) }
    }

    fun hidePendingDialog() {
        _uiState.update { it.copy(showPendingDialog = false) }
    }

    fun showPotentialDialog() {
        _uiState.update { it.copy(showPotentialDialog = true) }
    }

    fun hidePotentialDialog() {
        _uiState.update { it.copy(showPotentialDialog = false) }
    }

    /**
     * Returns the first millisecond of the Calendar's month in its own zone. For example, the 15th
     * at 14:30 becomes the 1st at 00:00:00.000 of that month.
     */
    private fun getMonthStart(calendar: Calendar): Long {
        val cal = calendar.clone() as Calendar
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.timeInMillis
    }

    /**
     * getActualMaximum gives 28, 29, 30 or 31 for the Calendar's month, so February in a leap year
     * ends on the 29th at 23:59:59.999; together with getMonthStart it gives an inclusive range.
     */
    private fun getMonthEnd(calendar: Calendar): Long {
        val cal = calendar.clone() as Calendar
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 999)
        return cal.timeInMillis
    }
}
