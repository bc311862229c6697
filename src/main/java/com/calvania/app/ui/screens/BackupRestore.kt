/*
 * Renders the backup and restore screen. It shows record counts and offers local JSON export and
 * import through the system document pickers. It covers Google Drive sign-in, backup, restore and
 * the auto-backup frequency, contact import and export behind runtime permissions, and clearing
 * all data. Every value shown comes from the view model's uiState flow. Actions either call the
 * view model at once or first raise a dialog flag, and the destructive ones reach the view model
 * only from a confirm button. Both contact dialogs share SelectionDialog, which draws the
 * select-all row above each list.
 */
package com.calvania.app.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.text.format.Formatter
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.calvania.app.R
import com.calvania.app.data.entities.Client
import com.calvania.app.ui.viewmodels.BackupRestoreViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Backup screen (file not named BackupRestoreScreen.kt: `ComposableSingletons.BackupRestoreScreenKt` is a committed holder).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupRestoreScreen(
    navController: NavHostController,
    viewModel: BackupRestoreViewModel = hiltViewModel()
) {
    // collectAsState recomposes the whole screen on each new state, so every section and dialog
    // below reads from one consistent snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    val singletons = ComposableSingletons.BackupRestoreScreenKt
    val snackbarHostState = remember { SnackbarHostState() }
    // These flags are held with remember, so they reset when the screen leaves composition or its
    // activity is recreated.
    var showClearConfirmation by remember { mutableStateOf(false) }
    var showRestoreConfirmation by remember { mutableStateOf(false) }
    var showFrequencyDialog by remember { mutableStateOf(false) }
    // These are plain MutableState objects rather than delegated vars because openWithPermission
    // and the contact dialogs receive them and write to them, either to open a dialog or to close
    // itself.
    val showImportContactsDialog = remember { mutableStateOf(false) }
    val showExportContactsDialog = remember { mutableStateOf(false) }

    // CreateDocument receives the suggested file name at launch time. A null uri means the user
    // cancelled, so nothing is exported.
    val exportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        uri?.let { viewModel.exportData(context, it) }
    }
    // OpenDocument receives the allowed MIME types at launch. Cancelling yields null and skips the
    // import.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { viewModel.importData(context, it) }
    }
    // getResult throws ApiException when sign-in fails or is cancelled. runCatching turns that
    // into null, so a failure shows nothing, and handleSignInResult only ever receives an account.
    val signInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        runCatching { GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java) }
            .getOrNull()?.let { viewModel.handleSignInResult(it) }
    }
    // The import dialog opens only after the permission is granted. A denial leaves the flag false
    // and nothing appears.
    val readContactsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) showImportContactsDialog.value = true
    }
    val writeContactsLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) showExportContactsDialog.value = true
    }
    // This local helper captures context. If the permission is already held, it opens the dialog
    // directly. Otherwise it requests the permission, and the matching launcher callback opens the
    // dialog on grant.
    fun openWithPermission(permission: String, launcher: ActivityResultLauncher<String>, dialog: MutableState<Boolean>) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            dialog.value = true
        } else {
            launcher.launch(permission)
        }
    }

    // The effect is keyed on the message, so each new text shows one snackbar. showSnackbar
    // suspends until the snackbar is dismissed or times out, and only then is the message cleared.
    // Clearing returns the key to null, so the same text emitted later is shown again.
    LaunchedEffect(uiState.message) {
        uiState.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }
    // Refreshes the Drive details (and "no backup found") whenever an account is signed in.
    LaunchedEffect(uiState.isGoogleSignedIn) {
        // This also runs on first composition, so an account that is already signed in gets its
        // Drive details as soon as the screen opens.
        if (uiState.isGoogleSignedIn) viewModel.checkDriveBackupInfo()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = singletons.backupRestoreTitle,
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, content = singletons.backNavigationIcon)
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The bar appears above all sections while isProcessing is true. It does not disable
            // any button.
            if (uiState.isProcessing) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())

            SectionCard(stringResource(R.string.settings_data)) {
                CountLine(stringResource(R.string.nav_clients), uiState.clientCount)
                CountLine(stringResource(R.string.nav_appointments), uiState.appointmentCount)
                CountLine(stringResource(R.string.nav_tasks), uiState.taskCount)
                CountLine(stringResource(R.string.nav_interactions), uiState.interactionCount)
            }

            SectionCard(stringResource(R.string.local_backup)) {
                // The name embeds the current time as yyyyMMdd_HHmm under Locale.US, which keeps
                // the digits ASCII whatever the device locale. The result has the form
                // calvania_backup_YYYYMMDD_HHMM.json.
                Button(
                    onClick = { exportLauncher.launch("calvania_backup_${SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(Date())}.json") },
                    modifier = Modifier.fillMaxWidth(),
                    content = singletons.exportDataButtonContent
                )
                OutlinedButton(
                    onClick = { importLauncher.launch(arrayOf("application/json")) },
                    modifier = Modifier.fillMaxWidth(),
                    content = singletons.importDataButtonContent
                )
            }

            SectionCard(stringResource(R.string.google_drive_backup)) {
                // A signed-out user sees only the sign-in button. Account details, backup,
                // restore, frequency and sign-out all require isGoogleSignedIn.
                if (!uiState.isGoogleSignedIn) {
                    Button(
                        onClick = { signInLauncher.launch(viewModel.getSignInIntent()) },
                        modifier = Modifier.fillMaxWidth(),
                        content = singletons.signInWithGoogleButtonContent
                    )
                } else {
                    Text("${stringResource(R.string.google_account)}: ${uiState.googleAccountEmail.orEmpty()}")
                    // A lastDriveBackupTime of 0 or less counts as no backup, so size and document
                    // count are hidden as well.
                    if (uiState.lastDriveBackupTime > 0) {
                        Text("${stringResource(R.string.last_backup)}: ${SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(uiState.lastDriveBackupTime))}")
                        // formatShortFileSize renders the byte count in rounded units for the
                        // context's locale, for example about 1.5 MB for 1,500,000 bytes.
                        Text("${stringResource(R.string.backup_size)}: ${Formatter.formatShortFileSize(context, uiState.driveBackupSize)}")
                        Text("${stringResource(R.string.document_count)}: ${uiState.driveBackupDocumentCount}")
                    } else {
                        Text(stringResource(R.string.no_backup_found), color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    when {
                        // when takes the first true branch, so if both flags are set only the
                        // upload line shows.
                        uiState.isUploadingToDrive -> ProgressLine(stringResource(R.string.backup_in_progress))
                        uiState.isDownloadingFromDrive -> ProgressLine(stringResource(R.string.restore_in_progress))
                    }
                    // Backup confirmation is a uiState flag owned by the view model, while restore
                    // uses the local flag. Both buttons stay disabled during any Drive transfer,
                    // so a second transfer cannot start from this screen.
                    Button(
                        onClick = { viewModel.showBackupConfirmation() },
                        enabled = !uiState.isUploadingToDrive && !uiState.isDownloadingFromDrive,
                        modifier = Modifier.fillMaxWidth(),
                        content = singletons.backupNowButtonContent
                    )
                    OutlinedButton(
                        onClick = { showRestoreConfirmation = true },
                        enabled = !uiState.isUploadingToDrive && !uiState.isDownloadingFromDrive,
                        modifier = Modifier.fillMaxWidth()
                    ) { Text(stringResource(R.string.restore_from_drive)) }
                    // The whole row is the tap target for the frequency dialog. The right-hand
                    // text shows the current setting through frequencyLabel.
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { showFrequencyDialog = true }.padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(stringResource(R.string.auto_backup_frequency))
                        Text(frequencyLabel(uiState.autoBackupFrequency), color = MaterialTheme.colorScheme.primary)
                    }
                    TextButton(onClick = { viewModel.signOutFromGoogle() }, content = singletons.signOutTextButtonContent)
                }
            }

            SectionCard(stringResource(R.string.contact_details)) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Import needs READ_CONTACTS and export needs WRITE_CONTACTS. Each button
                    // requests only its own permission, and weight(1f) gives the two buttons equal
                    // width.
                    OutlinedButton(
                        onClick = { openWithPermission(Manifest.permission.READ_CONTACTS, readContactsLauncher, showImportContactsDialog) },
                        modifier = Modifier.weight(1f),
                        content = singletons.importContactsColumn
                    )
                    OutlinedButton(
                        onClick = { openWithPermission(Manifest.permission.WRITE_CONTACTS, writeContactsLauncher, showExportContactsDialog) },
                        modifier = Modifier.weight(1f),
                        content = singletons.exportContactsColumn
                    )
                }
            }

            // This button only raises the confirmation flag. clearAllData runs from
            // ConfirmDialog's confirm button.
            Button(
                onClick = { showClearConfirmation = true },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
            ) { Text(stringResource(R.string.clear_all_data)) }
        }
    }

    // Visibility lives in uiState, so only the view model closes this dialog. Confirming calls
    // backupToGoogleDrive and does not hide the dialog here.
    if (uiState.showBackupConfirmation) {
        AlertDialog(
            onDismissRequest = { viewModel.hideBackupConfirmation() },
            title = singletons.confirmBackupTitle,
            text = { Text(stringResource(R.string.backup_create_new)) },
            confirmButton = { Button(onClick = { viewModel.backupToGoogleDrive(context) }, content = singletons.backupNowButtonContent) },
            dismissButton = { TextButton(onClick = { viewModel.hideBackupConfirmation() }, content = singletons.cancelButtonContent) }
        )
    }
    if (showRestoreConfirmation) {
        // ConfirmDialog calls onDismiss before onConfirm, so the flag is reset before the restore
        // starts, even if the restore later fails.
        ConfirmDialog(stringResource(R.string.restore_from_drive), stringResource(R.string.backup_replace_warning), { showRestoreConfirmation = false }) {
            viewModel.restoreFromGoogleDrive(context)
        }
    }
    if (showClearConfirmation) {
        ConfirmDialog(stringResource(R.string.clear_all_data), stringResource(R.string.clear_data_confirm), { showClearConfirmation = false }) {
            viewModel.clearAllData()
        }
    }
    if (showFrequencyDialog) {
        AlertDialog(
            onDismissRequest = { showFrequencyDialog = false },
            title = singletons.autoBackupFrequencyTitle,
            text = {
                Column {
                    // These four keys are what setAutoBackupFrequency receives and what
                    // frequencyLabel maps. A stored value outside them selects no radio button and
                    // is labelled as off.
                    listOf("off", "daily", "weekly", "monthly").forEach { frequency ->
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable {
                                // One tap both saves the choice and closes the dialog, which is
                                // why confirmButton is empty.
                                viewModel.setAutoBackupFrequency(frequency)
                                showFrequencyDialog = false
                            },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // onClick is null so the radio button is display-only and the row's
                            // clickable handles every tap.
                            RadioButton(selected = uiState.autoBackupFrequency == frequency, onClick = null)
                            Text(frequencyLabel(frequency), modifier = Modifier.padding(start = 8.dp))
                        }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showFrequencyDialog = false }, content = singletons.cancelButtonContent) }
        )
    }
    // Each contact dialog enters composition only while its flag is true. Its remembered state and
    // loading effect therefore start afresh every time it opens.
    if (showImportContactsDialog.value) ImportContactsDialog(viewModel, showImportContactsDialog)
    if (showExportContactsDialog.value) ExportContactsDialog(viewModel, showExportContactsDialog)
}

/**
 * Lets the user choose phone contacts to import. On entering composition it runs loadContacts on
 * the IO dispatcher, handing it the list, the selected ids and the loading flag. The rows edit the
 * selected ids, and confirm passes the chosen contacts with show to importSelectedContacts.
 */
@Composable
private fun ImportContactsDialog(viewModel: BackupRestoreViewModel, show: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val contacts = remember { mutableStateOf(emptyList<PhoneContact>()) }
    val selectedContacts = remember { mutableStateOf(emptySet<String>()) }
    val isLoading = remember { mutableStateOf(true) }
    val allSelected = remember { mutableStateOf(true) }
    // The Unit key runs the load once per opening. withContext(Dispatchers.IO) keeps loadContacts
    // off the main thread while the dialog shows its spinner.
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { loadContacts(context, contacts, selectedContacts, isLoading) }
    }
    // The list is read at each composition, so the select-all and confirm lambdas capture the list
    // as it stood at the latest composition.
    val items = contacts.value
    SelectionDialog(
        title = "Εισαγωγή επαφών",
        isLoading = isLoading.value,
        allSelected = allSelected,
        onSelectAll = { selectedContacts.value = if (it) items.map { c -> c.id }.toSet() else emptySet() },
        onConfirm = {
            scope.launch(Dispatchers.Main) {
                // Selection is resolved by id at confirm time. The coroutine runs in the
                // composable's scope, so it is cancelled if the dialog leaves composition first.
                importSelectedContacts(items.filter { it.id in selectedContacts.value }, context, viewModel, show)
            }
        },
        confirmLabel = stringResource(R.string.settings_import),
        onDismiss = { show.value = false },
        dismissContent = ComposableSingletons.BackupRestoreScreenKt.cancelLabel
    ) {
        // heightIn caps the list at 360 dp, so long lists scroll inside the dialog instead of
        // growing it.
        LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
            // Rows are addressed by index, each keyed by its element's id, so rows keep their
            // identity when the list changes.
            items(
                items.size,
                key = ImportContactsItemKey({ (it as PhoneContact).id }, items),
                contentType = ImportContactsItemType(ImportContactsNullContentType, items)
            ) { i -> with(ImportContactsItemContent(items, selectedContacts, contacts, allSelected)) { invoke(i) } }
        }
    }
}

/**
 * Mirrors ImportContactsDialog for clients. loadExportClients fills the list, the selection and
 * the loading flag on the IO dispatcher, and confirm hands the chosen clients to
 * exportSelectedClients.
 */
@Composable
private fun ExportContactsDialog(viewModel: BackupRestoreViewModel, show: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val clients = remember { mutableStateOf(emptyList<Client>()) }
    val selectedClients = remember { mutableStateOf(emptySet<String>()) }
    val isLoading = remember { mutableStateOf(true) }
    val allSelected = remember { mutableStateOf(true) }
    LaunchedEffect(Unit) {
        withContext(Dispatchers.IO) { loadExportClients(viewModel, clients, selectedClients, isLoading) }
    }
    val items = clients.value
    SelectionDialog(
        title = "Εξαγωγή στις επαφές",
        isLoading = isLoading.value,
        allSelected = allSelected,
        onSelectAll = { selectedClients.value = if (it) items.map { c -> c.id }.toSet() else emptySet() },
        onConfirm = {
            scope.launch(Dispatchers.Main) {
                // This filters to the selected ids at confirm time, the same way the import dialog
                // does.
                exportSelectedClients(items.filter { it.id in selectedClients.value }, context, show)
            }
        },
        confirmLabel = stringResource(R.string.settings_export),
        onDismiss = { show.value = false },
        dismissContent = ComposableSingletons.BackupRestoreScreenKt.cancelDialogLabel
    ) {
        LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
            items(
                items.size,
                key = ExportContactsItemKey({ (it as Client).id }, items),
                contentType = ExportContactsItemContentType(ExportContactsItemDefault, items)
            ) { i -> with(ExportContactsItemContent(items, selectedClients, clients, allSelected)) { invoke(i) } }
        }
    }
}

/**
 * Provides the shared dialog body. It shows a spinner while loading, and otherwise a select-all
 * row above the caller's list. Confirm is disabled while loading. allSelected drives only the
 * checkbox, and onSelectAll lets the caller rebuild its own selection set.
 */
@Composable
private fun SelectionDialog(
    title: String,
    isLoading: Boolean,
    allSelected: MutableState<Boolean>,
    onSelectAll: (Boolean) -> Unit,
    onConfirm: () -> Unit,
    confirmLabel: String,
    onDismiss: () -> Unit,
    dismissContent: @Composable RowScope.() -> Unit,
    list: @Composable () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            if (isLoading) {
                CircularProgressIndicator()
            } else {
                Column {
                    // The row tap and the checkbox both go through selectAll, so the checkbox
                    // state and the caller's selection always change together.
                    val selectAll = { checked: Boolean ->
                        allSelected.value = checked
                        onSelectAll(checked)
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { selectAll(!allSelected.value) },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Checkbox(checked = allSelected.value, onCheckedChange = selectAll)
                        Text("Επιλογή όλων")
                    }
                    list()
                }
            }
        },
        confirmButton = { TextButton(onClick = onConfirm, enabled = !isLoading) { Text(confirmLabel) } },
        dismissButton = { TextButton(onClick = onDismiss, content = dismissContent) }
    )
}

/**
 * Builds a two-button dialog whose confirm runs onDismiss first and then onConfirm, so the
 * caller's flag is cleared before the action starts.
 */
@Composable
private fun ConfirmDialog(title: String, text: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                onConfirm()
            }) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletons.BackupRestoreScreenKt.cancelButtonContent) }
    )
}

/**
 * Wraps a section in a full-width card with a bold title and 8 dp spacing between children.
 */
@Composable
private fun SectionCard(title: String, content: @Composable () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            content()
        }
    }
}

/**
 * Shows a label on the left and its count in bold on the right.
 */
@Composable
private fun CountLine(label: String, count: Int) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label)
        Text(count.toString(), fontWeight = FontWeight.Bold)
    }
}

/**
 * Shows a small caption above an indeterminate progress bar.
 */
@Composable
private fun ProgressLine(label: String) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(label, style = MaterialTheme.typography.bodySmall)
        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
    }
}

/**
 * Maps a stored frequency key to its string resource. "off" and any unknown value both use the off
 * label.
 */
@Composable
private fun frequencyLabel(frequency: String): String = stringResource(
    when (frequency) {
        "daily" -> R.string.backup_frequency_daily
        "weekly" -> R.string.backup_frequency_weekly
        "monthly" -> R.string.backup_frequency_monthly
        else -> R.string.backup_frequency_off
    }
)
