// Stand-in for the MK SDK backend's and the U8 server's storage: the state MKBackendServer answers from
// (accounts, uuid/token sessions, email codes, binds, deletion, roles, orders, receipts, push tokens,
// surveys) and the settings sent by /login/android/hwinits. Not thread-safe: the server serialises calls.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class BackendState {
    static final SecureRandom RANDOM = new SecureRandom();

    static final class Account {
        final String uuid;
        final String name;                                // showName and displayName
        String guestDevice;                               // device_id while the account is a guest
        final Map<Integer, String> ids = new TreeMap<>(); // 1 Google, 2 Facebook → open_id; 6 → email
        String emailMd5;                                  // password of the bound email (md5 hex)
        int emailFails;                                   // wrong passwords since the last good one
        long suspendUntil;                                // epoch seconds; 0 = not suspended
        String suspendReason = "";
        String suspendNote = "";
        long deleteAsked;                                 // ms when deletion was asked
        long deleteAt;                                    // ms when the account goes; 0 = none pending
        String pushToken;
        boolean providerExpired;                          // a third-party login must be signed in again
        int u8Id;                                         // 0 until the U8 layer asks for a token
        final Map<String, JSONObject> roles = new LinkedHashMap<>(); // "serverID/roleID" → role

        Account(String uuid, String name) {
            this.uuid = uuid;
            this.name = name;
        }
    }

    record Session(String uuid, int type) {}              // type: how this session logged in

    record Code(String code, long expires) {}

    record Survey(String url, long closesAt, JSONArray gifts) {}

    record ThirdLogin(String appid, int open) {}

    record Community(String name, String url, int open) {}

    static final class Order {
        final String id;
        final String token;
        final String productId;
        final Map<String, String> fields;
        String state = "created";                         // created, failed, paid
        String purchaseToken = "";

        Order(String id, String token, String productId, Map<String, String> fields) {
            this.id = id;
            this.token = token;
            this.productId = productId;
            this.fields = fields;
        }
    }

    /** What /login/android/hwinits answers; the host changes it through MKBackendServer's setters. */
    static final class Settings {
        final Map<String, ThirdLogin> thirdLogin = new LinkedHashMap<>();
        final List<String[]> products = new ArrayList<>();       // {product_id, product_type}
        final List<Community> community = new ArrayList<>();
        String userPolicy = "";
        String deleteUserPolicy = "";
        int userPolicyOpen;
        int picCodeOpen;
        String picPlatformId = "";
        String picVerifyUrl = "";
        String companyEntity = "1";
        String payWayType = "0";
        int ironsourceCallbackOpen;
        int deleteDays = 7;

        Settings() {
            for (String provider : new String[] {"google", "facebook", "email"}) {
                thirdLogin.put(provider, new ThirdLogin("", 1));
            }
        }
    }

    final Settings settings = new Settings();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> guests = new HashMap<>();       // device_id → uuid
    final Map<String, String> identities = new HashMap<>();   // "type:open_id" → uuid
    final Map<String, Session> sessions = new HashMap<>();    // MK token → session
    final Map<String, Code> codes = new HashMap<>();          // email → last code sent
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, String> receipts = new HashMap<>();     // reported purchaseToken → uuid
    final Set<String> devices = new HashSet<>();              // activated devices
    final Map<String, String> u8Tokens = new HashMap<>();     // U8 token → uuid
    final List<Survey> surveys = new ArrayList<>();
    final Map<String, Long> surveysDone = new HashMap<>();    // surveyKey → completion ms
    private int guestCount;
    private int uuidCount;
    private int u8Count;
    private int orderCount;

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String email(String address) {
        return address.trim().toLowerCase(Locale.ROOT);
    }

    static String surveyKey(int survey, String uuid, String serverId, String roleId) {
        return survey + "|" + uuid + "|" + serverId + "|" + roleId;
    }

    private static String identity(int type, String openId) {
        return type + ":" + (type == 6 ? email(openId) : openId);
    }

    Account newAccount(String name) {
        Account a = new Account(String.valueOf(100000 + ++uuidCount), name);
        accounts.put(a.uuid, a);
        return a;
    }

    Account newGuest(String device) {
        Account a = newAccount("guest_" + ++guestCount);
        a.guestDevice = device;
        guests.put(device, a.uuid);
        return a;
    }

    void link(Account a, int type, String openId) {
        a.ids.put(type, openId);
        identities.put(identity(type, openId), a.uuid);
    }

    Account byIdentity(int type, String openId) {
        String uuid = identities.get(identity(type, openId));
        return uuid == null ? null : accounts.get(uuid);
    }

    Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.name.equals(name)) {
                return a;
            }
        }
        return null;
    }

    String openSession(String uuid, int type) {
        String token = randomHex(16);
        sessions.put(token, new Session(uuid, type));
        return token;
    }

    Order newOrder(String productId, Map<String, String> fields) {
        Order o = new Order(String.format("MK%d%04d", System.currentTimeMillis() / 1000, ++orderCount),
                randomHex(16), productId, fields);
        orders.put(o.id, o);
        return o;
    }

    int nextU8Id() {
        return ++u8Count;
    }

    void remove(Account a) {
        accounts.remove(a.uuid);
        if (a.guestDevice != null) {
            guests.remove(a.guestDevice);
        }
        a.ids.forEach((type, openId) -> identities.remove(identity(type, openId)));
        sessions.values().removeIf(s -> s.uuid().equals(a.uuid));
        u8Tokens.values().removeIf(a.uuid::equals);
    }

    /** Accounts whose deletion period has run out are gone for good. */
    void purgeDeleted(long now) {
        for (Account a : new ArrayList<>(accounts.values())) {
            if (a.deleteAt != 0 && now >= a.deleteAt) {
                remove(a);
            }
        }
    }
}
