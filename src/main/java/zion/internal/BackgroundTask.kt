/*
 * Runs one of twenty small jobs, chosen by caseIndex, as a coroutine body. create copies the task
 * with the same receiver, argument and case, and invokeSuspend runs the chosen body to its end
 * without suspending. The jobs fill Compose or view-model state, pass values to callbacks, write a
 * byte array to a file and register a push token. They also install a downloaded update through a
 * PackageInstaller session, falling back to the system installer screen, and start and watch a
 * local tor process. Cases 8 and 18 read the scope that create stores in receiver2, so they must
 * be started through create or invoke, not run.
 */
package zion.internal

import android.app.Activity as ScreenHost
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bravirel.app.R
import com.bravirel.app.messaging.ZionFcmMessagingService
import com.bravirel.app.pairing.PairingRequest
import com.bravirel.app.pairing.ZionPairingManager
import com.bravirel.app.update.ZionUpdateInstallReceiver
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.LinkedHashSet
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import zion.internal.ChatViewModel
import zion.internal.ChatViewModel as SettingsViewModel2
import zion.internal.ActionHandler2 as ChatAction
import zion.internal.CallbackAdapter as HostCallback

/**
 * receiver and argument carry each case's inputs and are cast back to the types that case expects.
 * caseIndex picks the body in both create and invokeSuspend, and any index not handled by 1 to 19
 * falls through to the else branch.
 */
class BackgroundTask(
	private val receiver: Any?, private val argument: Any?, completion: Continuation<*>?, private val caseIndex: Int
) : AbstractSuspendLambda(2, completion), Function2<CoroutineScope, Continuation<*>, Any?> {

	/**
	 * Used for tasks without a receiver: case 8 gets the process as argument and case 18 gets the
	 * view model. Both receive their scope later, through create.
	 */
	constructor(argument: Any?, completion: Continuation<*>?, caseIndex: Int) : this(null, argument, completion, caseIndex)

	/** The start's storage step (StartupCoroutine): case 14, run at once by [run]. */
	constructor(viewModel: ChatViewModel, context: Context) : this(viewModel, context, null, 14)

	/**
	 * Runs the body on the calling thread with a successful Unit result. This suits case 14, which
	 * needs no scope.
	 */
	fun run(): Any? = invokeSuspend(Result.success(Unit))

	/**
	 * Builds a fresh task of the same case for each launch, casting the receiver to that case's
	 * type, so a wrong receiver fails here with ClassCastException. value, the launching scope, is
	 * kept only by cases 8 and 18.
	 */
	override fun create(value: Any?, completion: Continuation<*>) = when(caseIndex) {
		19 -> { BackgroundTask(receiver as ByteArray, argument, completion, 19) }
		18 -> { BackgroundTask(argument, completion, 18).also { it.receiver2 = value } }
		17 -> { BackgroundTask(receiver as ZionPairingManager, argument, completion, 17) }
		16 -> { BackgroundTask(receiver as ChatViewModel, argument, completion, 16) }
		15 -> { BackgroundTask(receiver as ChatViewModel, argument, completion, 15) }
		14 -> { BackgroundTask(receiver as ChatViewModel, argument, completion, 14) }
		13 -> { BackgroundTask(receiver as Function1<*, *>, argument, completion, 13) }
		12 -> { BackgroundTask(receiver as ZionFcmMessagingService, argument, completion, 12) }
		11 -> { BackgroundTask(receiver as UpdateViewModel, argument, completion, 11) }
		10 -> { BackgroundTask(receiver as UpdateViewModel, argument, completion, 10) }
		9 -> { BackgroundTask(receiver as Function1<*, *>, argument, completion, 9) }
		8 -> { BackgroundTask(argument, completion, 8).also { it.receiver2 = value } }
		7 -> { BackgroundTask(receiver as Context, argument, completion, 7) }
		6 -> { BackgroundTask(receiver as Context, argument, completion, 6) }
		5 -> { BackgroundTask(receiver as ActivityResultLauncher<*>, argument, completion, 5) }
		4 -> { BackgroundTask(receiver as ChatViewModel, argument, completion, 4) }
		3 -> { BackgroundTask(receiver as ChatViewModel, argument, completion, 3) }
		2 -> { BackgroundTask(receiver as ChatViewModel, argument, completion, 2) }
		1 -> { BackgroundTask(receiver as ChatPreview, argument, completion, 1) }
		else -> { BackgroundTask(receiver as SettingsViewModel2, argument, completion, 0) }
	}

	/**
	 * Builds a new task bound to scope p1 and runs its body at once, returning the body's own
	 * result.
	 */
	override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? = create(p1, p2).invokeSuspend(Result.success(Unit))

	// Holds the coroutine scope handed to create() by the tasks that launch children (cases 8 and 18).
	private var receiver2: Any? = null

	@Suppress("UNCHECKED_CAST")
	override fun invokeSuspend(p1: Result<Any?>): Any? {
		// Each case calls throwOnFailure first, so a failed resume result is rethrown before any
		// work; cases 8 and 18 read receiver2 before that call. Most cases return Unit, case 7
		// returns a Boolean and case 17 returns the pairing manager's lookup result.
		return when(caseIndex) {
			19 -> {
				ResultUtils.throwOnFailure(p1)
				// Writes the byte array held as receiver over the whole file given as argument,
				// replacing earlier content.
				val d1 = receiver as ByteArray
				(argument as File).writeBytes(d1)
			}
			18 -> {
				val scope = receiver2 as CoroutineScope
				ResultUtils.throwOnFailure(p1)
				val viewModel3 = argument as ChatViewModel
				// Both StartSyncTask children, cases 5 and 6, are launched into the scope stored
				// by create; this case does not wait for them.
				CollectionUtils.launch(scope, null, null, StartSyncTask(viewModel3, null, 5), 3)
				CollectionUtils.launch(scope, null, null, StartSyncTask(viewModel3, null, 6), 3)
				Unit
			}
			17 -> {
				ResultUtils.throwOnFailure(p1)
				val manager = receiver as ZionPairingManager
				val req = argument as PairingRequest
				// The contact id found from the request's session token and nickname becomes this
				// task's result.
				manager.resolveReconnectContactId(req.fromSessionToken, req.nickname)
			}
			16 -> {
				ResultUtils.throwOnFailure(p1)
				val i12 = receiver as ChatViewModel
				// pendingInvite is set before activeAccount. The account label falls back to
				// groupId when there is no invite or its group name is blank; for example, a group
				// name of "  " gives groupId.
				i12.pendingInvite.value = argument as PendingInvite
				// The privacy prompt comes first (GroupInvitePrivacyDialog, for the invite's group).
				i12.activeAccount.value = argument.invite?.groupName?.ifBlank { null } ?: argument.groupId
				Unit
			}
			15 -> {
				ResultUtils.throwOnFailure(p1)
				val i11 = receiver as ChatViewModel
				// The links are stored before the loading flag is cleared, so the list is already
				// in place when loading reads false.
				i11.pairingLinks.value = argument as List<MediaEntry>
				i11.pairingLinksLoading.value = false
				Unit
			}
			14 -> {
				ResultUtils.throwOnFailure(p1)
				val i10 = receiver as ChatViewModel
				val i19 = argument as Context
				// initialize gets the context before refresh runs, in this order and on the same
				// thread.
				i10.initialize(i19)
				i10.refresh()
				Unit
			}
			13 -> {
				ResultUtils.throwOnFailure(p1)
				// Passes the string argument to the callback; case 9 has the same shape.
				val f2 = receiver as Function1<String, Unit>
				val a17 = argument as String
				f2.invoke(a17)
				Unit
			}
			12 -> {
				ResultUtils.throwOnFailure(p1)
				// Any exception from token registration is swallowed, so the task still ends
				// normally with Unit.
				try {
					val p = (receiver as ZionFcmMessagingService).getApplicationContext()
					val token = argument as String
					PushRegistrar.registerToken(p, token)
				} catch (ignored: Exception) {
				}
				Unit
			}
			11 -> {
				ResultUtils.throwOnFailure(p1)
				// Installs the APK file given as argument. The state is first set to ErrorState
				// with the update's version name and changelog, or empty strings when no update is
				// known. Then a PackageInstaller session is tried, and after that the system
				// installer screen through the activity context. Only when both attempts fail is
				// hadError set and the state changed to UnknownSourcesState.
				val state1 = receiver as UpdateViewModel
				val path1 = argument as File
				val ctx = state1.getApplication<Application>()
				val avail2 = state1.availableUpdate
				state1.state
					.updateState(null, ErrorState(avail2?.versionName.orEmpty(), avail2?.changelog.orEmpty()))
				// This version name is passed to validateApk with the copied file; with no
				// available update it is the empty string.
				val installInfo = avail2?.versionName.orEmpty()
				val appCtx = ctx.applicationContext
				val validation = when {
					// Without permission to request package installs, nothing is copied and the
					// result carries the unknown-sources message.
					!appCtx.packageManager.canRequestPackageInstalls() -> {
						ApkValidation(false, appCtx.getString(R.string.update_error_unknown_sources))
					}
					else -> {
						val apk = ApkUpdater.copyToUpdates(appCtx, path1)
						val apkValidation2 = ApkUpdater.validateApk(appCtx, installInfo, apk)
						if (apkValidation2.ok) {
							try {
								val packageInstaller2 = appCtx.packageManager.packageInstaller
								// Mode 1 is a full install, and setAppPackageName ties the session
								// to this app's own package.
								val sessionParams = PackageInstaller.SessionParams(1)
								sessionParams.setAppPackageName(appCtx.packageName)
								val sessionId = packageInstaller2.createSession(sessionParams)
								val installSession = packageInstaller2.openSession(sessionId)
								try {
								// The whole APK is streamed into one session entry named "base"
								// with its exact length, and fsync flushes it before commit.
								FileInputStream(apk).use { inputStream ->
									installSession.openWrite("base", 0, apk.length()).use { outputStream ->
										inputStream.copyTo(outputStream)
										installSession.fsync(outputStream)
									}
								}
								val callbackIntent = Intent(appCtx, ZionUpdateInstallReceiver::class.java).apply {
									action = "com.bravirel.app.UPDATE_INSTALL_COMMIT"
								}
								// The session id is also the request code, so each session gets
								// its own PendingIntent. FLAG_MUTABLE on API 31 and later lets the
								// installer add its status extras to the broadcast.
								val pendingIntent = PendingIntent.getBroadcast(
									appCtx, sessionId, callbackIntent,
									PendingIntent.FLAG_UPDATE_CURRENT or if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0
								)
								// commit only hands the session over. The outcome comes later as a
								// broadcast, so ApkValidation(true) means the install started, not
								// that it finished.
								installSession.commit(pendingIntent.intentSender)
								installSession.close()
								} catch (e: Exception) {
									// A failure while writing or committing abandons the session,
									// then rethrows to the outer catch. That catch turns the error
									// into a failed validation carrying the exception's message.
									installSession.abandon()
									throw e
								}
								ApkValidation(true)
							} catch (e2: Exception) {
								ApkValidation(false, e2.message ?: appCtx.getString(R.string.update_error_install_start_failed))
							}
						} else apkValidation2
					}
				}
				if (!validation.ok) {
					// The fallback runs only when an activity context is set; with none, the error
					// state is shown at once.
					val fallbackInfo = state1.activityContext
					if (fallbackInfo != null) {
						val fallbackPath = avail2?.versionName.orEmpty()
						val fallbackValidation = when {
							!fallbackInfo.packageManager.canRequestPackageInstalls() -> {
								ApkValidation(false, fallbackInfo.getString(R.string.update_error_unknown_sources))
							}
							else -> {
								val apk2 = ApkUpdater.copyToUpdates(fallbackInfo, path1)
								val validation2 = ApkUpdater.validateApk(fallbackInfo, fallbackPath, apk2)
								if (validation2.ok) {
									// The copied APK is shared through this app's FileProvider
									// authority. Read access is granted by the intent flag and
									// also to every package whose activity resolves the intent.
									val uri = FileProvider.getUriForFile(fallbackInfo, "${fallbackInfo.packageName}.fileprovider", apk2)
									val intent = Intent(Intent.ACTION_VIEW).apply {
										setDataAndType(uri, "application/vnd.android.package-archive")
										addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
										putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
									}
									for (grantTarget in fallbackInfo.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
										fallbackInfo.grantUriPermission(grantTarget.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
									}
									try {
										fallbackInfo.startActivity(intent)
										ApkValidation(true)
									} catch (e3: Exception) {
										ApkValidation(false, e3.message ?: fallbackInfo.getString(R.string.update_error_install_start_failed))
									}
								} else validation2
							}
						}
						// A started installer screen ends the case without touching the error
						// state.
						if (fallbackValidation.ok) return Unit
					}
					// The message shown comes from the first attempt, not the fallback. For
					// example, a missing install permission shows the unknown-sources text even
					// when the fallback failed for another reason.
					state1.hadError = true
					state1.state.updateState(null, UnknownSourcesState(
						validation.error ?: ctx.getString(R.string.update_error_install_failed)
					))
				}
				Unit
			}
			10 -> {
				ResultUtils.throwOnFailure(p1)
				val viewModel2 = receiver as UpdateViewModel
				// Handles an install-status event. Success deletes the APK for the known version,
				// resets the state to IdleState and calls finishInstall. Confirm opens the event's
				// intent. Failure sets hadError with the event's message, or a default text when
				// that message is blank. Any other event does nothing.
				val ev = argument as Any
				val stateOwner1 = viewModel2.state
				when(ev) {
					is InstallSuccess -> {
						viewModel2.availableUpdate?.versionName?.let { version ->
							ApkUpdater.deleteApk(viewModel2.getApplication<Application>(), version)
						}
						stateOwner1.updateState(null, IdleState)
						viewModel2.finishInstall()
					}
					is InstallConfirm -> {
						val appCtx2 = viewModel2.getApplication<Application>()
						// If startActivity throws, the error state is set instead of the exception
						// propagating.
						runCatching { appCtx2.startActivity(ev.intent) }
							.onFailure { ex ->
								viewModel2.hadError = true
								stateOwner1.updateState(null, UnknownSourcesState(
									ex.message ?: appCtx2.getString(R.string.update_error_install_start_failed)
								))
							}
					}
					is InstallFailure -> {
						viewModel2.hadError = true
						stateOwner1.updateState(null, UnknownSourcesState(
							ev.message.ifBlank { viewModel2.getApplication<Application>().getString(R.string.update_error_install_failed) }
						))
					}
				}
				Unit
			}
			9 -> {
				ResultUtils.throwOnFailure(p1)
				val text = argument as String
				(receiver as Function1<String, Unit>).invoke(text)
				Unit
			}
			8 -> {
				val scope = receiver2 as CoroutineScope
				ResultUtils.throwOnFailure(p1)
				// Reads the process output line by line while the scope stays active. The loop
				// ends on cancellation, on end of stream when readLine gives null, or on a read
				// error. Every line reporting 100% bootstrap invokes torScope, so it fires once
				// per such line.
				val p1b = argument as Process
				BufferedReader(InputStreamReader(p1b.getInputStream())).use { reader ->
					while (ResultUtils.isActive(scope)) {
						val line = runCatching { reader.readLine() }.getOrNull() ?: break
						if (line.contains("Bootstrapped 100% (done)", true) ||
							line.contains("Bootstrapped 100%", true)) {
							TorProcessManager.torScope?.invoke()
						}
					}
					if (!p1b.isAlive) runCatching { p1b.exitValue() }.getOrDefault(-1)
				}
				Unit
			}
			7 -> {
				ResultUtils.throwOnFailure(p1)
				// Starts tor unless a live process is already held. Returns true when a process is
				// running after this call, and false when no binary was usable or every launch
				// died early. A dead process from before is stopped first. The argument, the
				// callback fired on bootstrap by case 8, is stored before launching.
				val startCtx = (receiver as Context).getApplicationContext()
				val process = TorProcessManager.torProcess
				if (process != null && process.isAlive) {
					true
				} else {
					if (process != null) {
						TorProcessManager.stopTor()
					}
					TorProcessManager.torScope = argument as Function0<Unit>?
					val torrcDir = TorDozeController.workDir(startCtx)
					val torrcFile = File(torrcDir, "torrc")
					val torDataPath = File(startCtx.applicationContext.filesDir, "tor_data").apply { mkdirs() }
					val torCachePath = File(startCtx.applicationContext.filesDir, "tor_cache").apply { mkdirs() }
					val torrc = """
            DataDirectory ${torDataPath.absolutePath}
            CacheDirectory ${torCachePath.absolutePath}
            RunAsDaemon 0
            ClientOnly 1
            SocksPort 127.0.0.1:9050
            ControlPort 127.0.0.1:9051
            CookieAuthentication 1
            DisableNetwork 0
            ClientUseIPv4 1
            ClientUseIPv6 0
            AddressDisableIPv6 1
            Log notice stdout
            """.trimIndent()
					torrcFile.writeText(torrc)
					torrc.lineSequence().count()
					torrcFile.absolutePath
					val torBinDir = File(startCtx.applicationContext.filesDir, "tor_bin").apply { mkdirs() }
					val torBinarySource = TorBinaryFinder.find(startCtx)
					// Copies the bundled tor binary and its shared libraries into tor_bin; null when unusable.
					val torBinaryPath = run prepare@{
						val target = File(torBinDir, "tor")
						if (torBinarySource == null) return@prepare null
						// The binary is copied again when the target is missing, empty, older than
						// the source or a different size. For example, a 4 MB source over a 3 MB
						// target is recopied even if the target is newer.
						if (!target.exists() || target.length() == 0L ||
							torBinarySource.lastModified() > target.lastModified() ||
							torBinarySource.length() != target.length()) {
							val copied = runCatching {
								FileInputStream(torBinarySource).use { input ->
									FileOutputStream(target).use { output -> input.copyTo(output) }
								}
								Log.i("TorDaemon", "copied tor binary ${torBinarySource.absolutePath} -> ${target.absolutePath}")
							}
							if (copied.exceptionOrNull() != null) return@prepare null
						}
						if (target.exists()) {
							try {
								// Each permission step is tried on its own and its errors are
								// ignored, so a failing chmod still leaves the File setters to
								// mark the copy owner-executable.
								Runtime.getRuntime().exec(arrayOf("chmod", "700", target.absolutePath)).waitFor()
							} catch (ignored: Throwable) {
							}
							try {
								target.setReadable(true, true)
							} catch (ignored: Throwable) {
							}
							try {
								target.setWritable(true, true)
							} catch (ignored: Throwable) {
							}
							try {
								target.setExecutable(true, true)
							} catch (ignored: Throwable) {
							}
						}
						val libsDir = File(torBinDir, "libs").apply { mkdirs() }
						val nativeLibraryDir = startCtx.applicationInfo.nativeLibraryDir
						// Shared libraries from the binary's folder, the app's native library
						// directory and the extract cache are copied into tor_bin/libs. A library
						// is recopied only when it is absent or a different size, and copy errors
						// are skipped.
						val libSourceDirs = listOfNotNull(
							torBinarySource.parentFile,
							nativeLibraryDir?.let { File(it) },
							File(startCtx.cacheDir, "tor_apk_extract")
						)
						for (dir in libSourceDirs) {
							val files = dir.listFiles() ?: continue
							for (lib in files.filter { it.isFile && it.name.endsWith(".so") }) {
								val libTarget = File(libsDir, lib.name)
								if (!libTarget.exists() || libTarget.length() != lib.length()) {
									runCatching {
										FileInputStream(lib).use { input ->
											FileOutputStream(libTarget).use { output -> input.copyTo(output) }
										}
									}
								}
							}
						}
						// The result is null unless the copy exists and is non-empty; null leads
						// to the else branch, which clears torScope and returns false.
						target.takeIf { it.exists() && it.length() > 0L }
					}
					if (torBinaryPath != null) {
						val workDir = TorDozeController.workDir(startCtx)
						val dataPath = File(startCtx.applicationContext.filesDir, "tor_cache").apply { mkdirs() }
						val torrcPath = File(workDir, "torrc")
						val sourceBinary = TorBinaryFinder.find(startCtx)
						val torDirPath = torBinaryPath.parentFile
						// LinkedHashSet keeps first-seen order and drops repeated paths. The
						// joined list, separated by colons, becomes the child's LD_LIBRARY_PATH.
						val libPathDirs = LinkedHashSet<String>()
						torDirPath?.let { libPathDirs.add(it.absolutePath) }
						File(torDirPath, "libs").takeIf { it.isDirectory }?.let { libPathDirs.add(it.absolutePath) }
						startCtx.applicationInfo.nativeLibraryDir?.let { libPathDirs.add(it) }
						File(startCtx.cacheDir, "tor_apk_extract").takeIf { it.isDirectory }
							?.let { libPathDirs.add(it.absolutePath) }
						val ldLibraryPathStr = libPathDirs.joinToString(":")
						// The source binary is tried before the copy, each with both values of
						// buildTorCommand's last flag, giving up to four commands in that order.
						// The set drops the copy when its File equals the source.
						val binaries = LinkedHashSet<File>()
						if (sourceBinary != null) binaries.add(sourceBinary)
						binaries.add(torBinaryPath)
						val commandVariants = ArrayList<List<String>>()
						for (binary in binaries) {
							commandVariants.addAll(listOf(
								TorProcessManager.buildTorCommand(binary, torrcPath, workDir, dataPath, false),
								TorProcessManager.buildTorCommand(binary, torrcPath, workDir, dataPath, true)
							))
						}
						var launched = false
						for (command in commandVariants) {
							val startResult = runCatching {
								// The child runs in workDir with stderr merged into stdout, so the
								// single stream read by case 8 carries both.
								ProcessBuilder(command)
									.directory(workDir)
									.redirectErrorStream(true)
									.apply {
										environment()["LD_LIBRARY_PATH"] = ldLibraryPathStr
									}
									.start()
							}
							startResult.exceptionOrNull()?.let { launchError ->
								launchError.message
								command.joinToString(" ")
							}
							val startedProcess = startResult.getOrNull() ?: continue
							// Give the process up to 8 * 200 ms to exit early before treating it as running.
							val alive = run poll@{
								for (pollAttempt in 0 until 8) {
									if (!startedProcess.isAlive) {
										runCatching { startedProcess.exitValue() }.getOrDefault(-1)
										command.joinToString(" ")
										return@poll false
									}
									Thread.sleep(200)
								}
								startedProcess.isAlive
							}
							// A surviving process becomes torProcess. Any earlier listener is
							// cancelled and replaced by a case 8 reader, and a
							// ZionTaskContinuation is launched with the command and the process.
							if (alive) {
								TorProcessManager.torProcess = startedProcess
								TorProcessManager.torListener?.cancel(null)
								TorProcessManager.torListener = CollectionUtils.launch(
									TorProcessManager.scope, null, null, BackgroundTask(startedProcess, null, 8), 3
								)
								CollectionUtils.launch(TorProcessManager.scope, null, null, ZionTaskContinuation(command, startedProcess, null, 3), 3)
								command.joinToString(" ")
								launched = true
								break
							}
							// This point is reached only when the process exited within the
							// polling window. Its leftover output is read, it is force-killed if
							// still alive, and the next command is tried.
							val output = runCatching { startedProcess.inputStream.bufferedReader().readText() }.getOrDefault("")
							if (output.isNotBlank()) {
								output.lineSequence().forEach { line -> }
							}
							command.firstOrNull().toString()
							try {
								if (startedProcess.isAlive) startedProcess.destroyForcibly()
							} catch (ignored: Throwable) {
							}
						}
						if (!launched) {
							torrcPath.absolutePath
							// When every command fails, the bootstrap callback is cleared so it is
							// not kept for a later start.
							TorProcessManager.torScope = null
							torBinaryPath.absolutePath
						}
						launched
					} else {
						TorProcessManager.torScope = null
						false
					}
				}
			}
			6 -> {
				ResultUtils.throwOnFailure(p1)
				val alertCtx = receiver as Context
				val configState = argument as MutableState<Boolean>
				// Stores whether notifications can currently be posted into the Boolean state
				// given as argument.
				configState.value = NotificationHelper2.canPostNotifications(alertCtx)
				Unit
			}
			5 -> {
				ResultUtils.throwOnFailure(p1)
				val request = argument as Context
				val permissionAction = receiver as ActivityResultLauncher<String>
				// Asks for camera permission through the launcher only when it is not already
				// granted; the answer goes to the launcher's own callback.
				if (ContextCompat.checkSelfPermission(request, android.Manifest.permission.CAMERA)
					!= PackageManager.PERMISSION_GRANTED) {
					permissionAction.launch(android.Manifest.permission.CAMERA)
				}
				Unit
			}
			4 -> {
				ResultUtils.throwOnFailure(p1)
				val loc = receiver as ChatViewModel
				val ctx3 = argument as Function0<Unit>
				// Runs the callback only outside the login, first-launch and unlock screens.
				if (loc.currentScreen() != LaunchState.LOGIN && loc.currentScreen() != LaunchState.FIRST_LAUNCH &&
					loc.currentScreen() != LaunchState.UNLOCK) {
					ctx3.invoke()
				}
				Unit
			}
			3 -> {
				ResultUtils.throwOnFailure(p1)
				val check = receiver as ChatViewModel
				val pending = check.pendingAction
				// pendingAction works as a one-shot flag. It is cleared before configure runs, so
				// repeating this task does nothing until the flag is set again.
				if (pending.value) {
					pending.value = false
					val host = argument as ScreenHost
					ClientHolder.configure(host, HostCallback(6, host, ChatAction(check, 12)))
				}
				Unit
			}
			2 -> {
				ResultUtils.throwOnFailure(p1)
				val i4 = receiver as ChatViewModel
				val i5 = argument as FocusRequester
				// prepareInput runs before the focus request.
				i4.prepareInput()
				i5.requestFocus()
				Unit
			}
			1 -> {
				ResultUtils.throwOnFailure(p1)
				val checker = receiver as ChatPreview
				val state3 = argument as MutableState<Long>
				// Applies only to temporary chats: a positive expiry is stored, otherwise 0, so an
				// expiry of -1 or null gives 0. Non-temporary chats leave the state untouched.
				if (checker.isTemporary()) {
					state3.value = checker.getTempExpiresAt()?.takeIf { it > 0 } ?: 0L
				}
				Unit
			}
			else -> {
				ResultUtils.throwOnFailure(p1)
				val viewModel = receiver as SettingsViewModel2
				val state2 = argument as MutableState<Boolean>
				// The flag is set only when app lock is enabled; otherwise the state keeps its
				// earlier value instead of being set to false.
				if (viewModel.isAppLockEnabled()) {
					StateUpdates.setFlag(state2, true)
				}
				Unit
			}
		}
	}
}
