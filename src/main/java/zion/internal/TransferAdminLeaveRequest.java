/*
 * A coroutine body that asks the server to hand a group's admin role to another member and have
 * the caller leave. The body returns whether the call succeeded. It first normalizes the ids and
 * resolves a session token. It then posts a JSON body over the socket client's HTTP client and
 * maps the response to a Boolean. Blank input or a missing token yields false without any network
 * call.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TransferAdminLeaveRequest extends AbstractSuspendLambda implements Function2{
	public final String groupId;
	public final String newAdminId;
	public final String sessionToken;
	public final ZionSyncClient socket;
	public TransferAdminLeaveRequest(String groupId, String newAdminId, String sessionToken, ZionSyncClient socket, Continuation continuation){
		super(2, continuation);
		this.groupId = groupId;
		this.newAdminId = newAdminId;
		this.sessionToken = sessionToken;
		this.socket = socket;
	}
	@Override
	public final Continuation create(Object object, Continuation continuation){
		String sessionToken = this.sessionToken;
		ZionSyncClient socket = this.socket;
		return new TransferAdminLeaveRequest(this.groupId, this.newAdminId, sessionToken, socket, continuation);
	}
	@Override
	public final Object invoke(Object object, Object object2){
		return ((TransferAdminLeaveRequest)create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(kotlin.Unit.INSTANCE);
	}
	@Override
	public final Object invokeSuspend(Object object){
		// A failure result passed in from a resumption is rethrown before any work starts.
		ResultUtils.throwOnFailure(object);
		String group = StringUtils.trim(this.groupId).toString();
		// The new admin id is also lower-cased with Locale.ROOT, so " Bob " becomes "bob". The
		// group id is only trimmed.
		String newAdmin = StringUtils.trim(this.newAdminId).toString().toLowerCase(Locale.ROOT);
		if (!StringUtils.isBlank(group) && !StringUtils.isBlank(newAdmin)){
			ZionSyncClient socket = this.socket;
			String storedToken = null;
			String sessionToken = this.sessionToken;
			String token;
			resolved: {
				// The passed token is used only when it is non-blank after trimming.
				if (sessionToken != null){
					token = StringUtils.trim(sessionToken).toString();
					if (token != null){
						if (StringUtils.isBlank(token)){
							token = null;
						}
						if (token != null){
							break resolved;
						}
					}
				}
				// Falls back to the token the socket client holds.
				String socketToken = ZionSyncClient.getSessionToken(socket);
				if (socketToken != null){
					String trimmed = StringUtils.trim(socketToken).toString();
					if (trimmed != null && !StringUtils.isBlank(trimmed)){
						storedToken = trimmed;
					}
				}
				// With neither token present, the method returns false.
				if (storedToken == null){
					return Boolean.FALSE;
				}
				token = storedToken;
			}
			try{
				// newAdminSessionToken carries the normalized new admin id. sessionToken,
				// userSessionToken and userId all carry the resolved token.
				JSONObject jSONObject = ContactNames.jsonObjectOf("groupId", group, "newAdminId", newAdmin).put("newAdminSessionToken", newAdmin)
						.put("sessionToken", token).put("userSessionToken", token).put("userId", token);
				Request.Builder builder = new Request.Builder().url(ZionServer.INSTANCE.getGROUP_TRANSFER_ADMIN_LEAVE());
				RequestBody.Companion companion = RequestBody.Companion;
				String body = jSONObject.toString();
				// The POST goes to the server's transfer-admin-leave URL, uses the socket client's
				// media type, and sends the app header.
				Request request = builder.post(companion.create(body, ZionSyncClient.getMediaType(socket))).header("X-ONYX-App", "zion").build();
				// execute blocks the current thread. try-with-resources closes the response after
				// its success flag is read.
				try (Response response = ZionSyncClient.getHttpClient(socket).newCall(request).execute()){
					return response.isSuccessful();
				}
			}
			catch(IOException | JSONException e){
				throw TransferAdminLeaveRequest.<RuntimeException>sneakyThrow(e);
			}
		}
		return Boolean.FALSE;
	}
	// Lets checked I/O and JSON errors propagate unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneakyThrow(Throwable error) throws T{
		throw (T)error;
	}
}
