package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state of the API stand-in server (stands in for the app's remote API's data).
 * Fixed data (areas, fee packages, guide texts, settings) is read from JSON files in the data
 * folder; everything else starts empty: no account has a balance or a membership.
 * Tests reach it as ApiServer.state; its public methods and fields are for them, and every access
 * should hold the lock on this object (the public methods do).
 */
public class State {

    public static final String PERSON = "0", CERTIFIED = "1", COMPANY = "2";

    public final JsonArray areas, fees, guides;
    public final JsonObject settings;

    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<Integer, Task> tasks = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    /** Last SMS code per phone and purpose, keyed "phone/01" (01 register, 02 forget password, 03 withdraw). */
    public final Map<String, Sms> smsCodes = new HashMap<>();
    /** Stored pictures by name; served at GET /pic/NAME. */
    public final Map<String, byte[]> pictures = new HashMap<>();
    /** Feedback, complaints and invoice requests as received, each with "uid" and its form fields. */
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();
    public final List<Map<String, String>> invoices = new ArrayList<>();

    private int nextId = 1;

    public static class Account {
        public int id;
        public String phone, password, token;
        /** "0" not certified, "1" certified person (deposit paid), "2" company. */
        public String type = PERSON;
        /** Personal certification step: 0 nothing, 1 ID picture sent, 2 deposit paid. */
        public int step;
        public double balance, frozen, deposit, invoiced;
        /** Membership end in ms since the epoch; 0 for none. */
        public long memberUntil;
        public String avatar, idcard, licence;
        public Receipt receipt;
        public final List<Record> records = new ArrayList<>();
        public final List<Notice> notices = new ArrayList<>();

        public String name() {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }

        public boolean member() {
            return memberUntil > System.currentTimeMillis();
        }
    }

    public static class Receipt {
        /** "1" Alipay account, "2" bank card. */
        public String type, name, account, address, bank;
    }

    public static class Record {
        public int id;
        /** "1" income, "2" expense. */
        public String type;
        public double amount;
        public String remark;
        public long time;
        /** A payment (escrow, membership, deposit) that an invoice may be asked for; an income so marked is a refund of one. */
        public boolean invoiceable;
    }

    public static class Notice {
        public int id;
        public String message;
        public long time;
        public boolean read;
    }

    public static class Sms {
        public String code;
        public long time;
    }

    public static class Task {
        public int id, companyId, people;
        public String title, local, coordinate, city, cityCode, phone, contact, content = "";
        public double fee, escrow;
        public long start, signEnd, created, published;
        /** 0 draft, 1 waiting for payment, 2 published, 6 completed. */
        public int status;
    }

    public static class Order {
        public int id, taskId, userId;
        /** "1" applied, "2" arrived, "3" did not come; cancelled orders are kept with cancelled set. */
        public String status = "1";
        public boolean cancelled, paid;
        public long created;
    }

    public State(File dataDir) throws IOException {
        areas = read(new File(dataDir, "areas.json")).getAsJsonArray();
        fees = read(new File(dataDir, "fees.json")).getAsJsonArray();
        guides = read(new File(dataDir, "guides.json")).getAsJsonArray();
        settings = read(new File(dataDir, "settings.json")).getAsJsonObject();
    }

    private static JsonElement read(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonElement.class);
        }
    }

    public synchronized int newId() {
        return nextId++;
    }

    // ---- for tests ----

    public synchronized Account account(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    /** The last code sent to the phone for a purpose ("01"/"register", "02"/"forget_password", "03"/"withdraw"), or null. */
    public synchronized String smsCode(String phone, String purpose) {
        Sms sms = smsCodes.get(phone + "/" + purpose(purpose));
        return sms == null ? null : sms.code;
    }

    public synchronized void setBalance(String phone, double balance) {
        account(phone).balance = balance;
    }

    /** Makes the account's membership last the given number of days from now (0 or less ends it). */
    public synchronized void setMembership(String phone, int days) {
        account(phone).memberUntil = days > 0 ? System.currentTimeMillis() + days * 86400000L : 0;
    }

    // ---- shared rules ----

    static String purpose(String operationCode) {
        if (operationCode == null) {
            return "";
        }
        switch (operationCode) {
            case "register":
                return "01";
            case "forget_password":
                return "02";
            case "withdraw":
                return "03";
            default:
                return operationCode;
        }
    }

    synchronized void notice(Account account, String message) {
        Notice notice = new Notice();
        notice.id = newId();
        notice.message = message;
        notice.time = System.currentTimeMillis();
        account.notices.add(notice);
    }

    /** Books an amount into the account's records; the caller changes the balance. */
    synchronized void record(Account account, String type, double amount, String remark) {
        Record record = new Record();
        record.id = newId();
        record.type = type;
        record.amount = amount;
        record.remark = remark;
        record.time = System.currentTimeMillis();
        account.records.add(record);
    }

    /** Active (not cancelled) orders of a task. */
    synchronized List<Order> orders(Task task) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.taskId == task.id && !order.cancelled) {
                list.add(order);
            }
        }
        return list;
    }
}
