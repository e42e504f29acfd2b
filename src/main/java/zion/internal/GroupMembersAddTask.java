/*
 * Coroutine body that asks the server to add members to a group. It normalises the group ID, admin
 * ID and member IDs, builds a JSON body, and posts it to two endpoint URLs in turn until one
 * returns a success status. It then returns that response body as a string. It returns null if the
 * inputs are blank or empty, or if every request throws or comes back unsuccessful. create copies
 * the captured arguments into a fresh instance for each run, and invoke starts that instance with
 * Unit.
 */
package zion.internal;

import com.bravirel.core.ZionServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class GroupMembersAddTask extends AbstractSuspendLambda implements Function2 {
    public final /* synthetic */ ZionSyncClient $client;
    public final /* synthetic */ String $groupId;
    public final /* synthetic */ String $adminId;
    public final /* synthetic */ List $memberIds;
    /**
     * Holds the CoroutineScope passed to create; invokeSuspend reads it back at its start.
     */
    public /* synthetic */ Object L$0;

    public GroupMembersAddTask(String str, String str2, List list, ZionSyncClient zionSyncClient, Continuation continuation2) {
        super(2, continuation2);
        this.$groupId = str;
        this.$adminId = str2;
        this.$memberIds = list;
        this.$client = zionSyncClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        String str = this.$groupId;
        String str2 = this.$adminId;
        List list = this.$memberIds;
        ZionSyncClient zionSyncClient = this.$client;
        GroupMembersAddTask groupMembersAddTask = new GroupMembersAddTask(str, str2, list, zionSyncClient, continuation2);
        groupMembersAddTask.L$0 = obj;
        return groupMembersAddTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GroupMembersAddTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Response response;
        Object result;
        String string;
        // Rethrows when the coroutine is resumed with a failure result.
        ResultUtils.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        // The group ID is only trimmed; the admin ID is trimmed and then lowercased with
        // Locale.ROOT, so the result does not depend on the device language.
        String strTrim = StringUtils.trim(this.$groupId).toString();
        String strTrim2 = StringUtils.trim(this.$adminId).toString();
        Locale locale = Locale.ROOT;
        String lowerCase = strTrim2.toLowerCase(locale);
        lowerCase.getClass();
        List list = this.$memberIds;
        // Each member ID is trimmed and passed to ContactNames.addLowercase. Blank results are
        // then dropped and duplicates removed through a set, so ["a", "", "a", "b"] becomes the
        // two IDs a and b.
        ArrayList arrayList = new ArrayList(ListUtils.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ContactNames.addLowercase(StringUtils.trim((String) it.next()).toString(), locale, arrayList);
        }
        ArrayList arrayList2 = new ArrayList();
        for (Object obj3 : arrayList) {
            if (!StringUtils.isBlank((String) obj3)) {
                arrayList2.add(obj3);
            }
        }
        List listDistinct = ListUtils.toList(ListUtils.toSet(arrayList2));
        // Nothing is sent unless there is a group ID, an admin ID and at least one member left
        // after filtering.
        if (StringUtils.isBlank(strTrim) || StringUtils.isBlank(lowerCase) || listDistinct.isEmpty()) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        Iterator it2 = listDistinct.iterator();
        while (it2.hasNext()) {
            jSONArray.put((String) it2.next());
        }
        JSONObject jSONObject;
        // JSONObject.put declares JSONException; it propagates unchanged.
        try {
            // The lowercased admin ID fills adminId, senderId and adminSessionToken alike.
            jSONObject = ContactNames.jsonObjectOf("groupId", strTrim, "adminId", lowerCase).put("senderId", lowerCase).put("adminSessionToken", lowerCase).put("memberIds", jSONArray);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        // Two endpoints are tried in this order: the fixed add-member URL first, then the
        // group-specific API URL.
        List<String> listUrls = CoroutineUtils.listOf(ZionServer.INSTANCE.getGROUP_ADD_MEMBER(), ZionServer.INSTANCE.groupAddMembersApi(strTrim));
        ZionSyncClient zionSyncClient = this.$client;
        for (String str : listUrls) {
            // Each attempt posts the same JSON text with the client's media type and an app
            // header.
            Request requestBuild = new Request.Builder().url(str).post(RequestBody.Companion.create(jSONObject.toString(), ZionSyncClient.getMediaType(zionSyncClient))).header("X-ONYX-App", "zion").build();
            try {
                // A throw from execute is caught as a failure and turned into null, so a network
                // error moves on to the next URL instead of ending the task.
                result = ZionSyncClient.getHttpClient(zionSyncClient).newCall(requestBuild).execute();
            } catch (Throwable th) {
                result = new Result.Failure(th);
            }
            if (result instanceof Result.Failure) {
                result = null;
            }
            response = (Response) result;
            if (response == null) {
                continue;
            } else {
                try {
                    // The first successful response wins: its body is read in full and then
                    // closed, and a success with no body returns null. An unsuccessful status is
                    // closed and the loop tries the next URL.
                    if (response.isSuccessful()) {
                        ResponseBody responseBodyBody = response.body();
                        string = responseBodyBody != null ? responseBodyBody.string() : null;
                        response.close();
                        return string;
                    }
                    response.close();
                } catch (Throwable th2) {
                    // If checking or reading the response throws, the response is closed with that
                    // error attached and the error leaves the task.
                    ResultUtils.closeFinally(response, th2);
                    throw sneakyThrow(th2);
                }
            }
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable is thrown unchanged; the RuntimeException return
        // type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
