// A replacement of the app's REST server, for running and testing the app here: it answers every
// call of network/APIServices on localhost, keeps its state in memory and takes only what no call
// of the app can create (companies, cities, banks, slider images, app details) from seed.json.
// Start: mvn -q compile exec:java -Dexec.mainClass=stubserver.Server [-Dserver.port=8080]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Server {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    static final DateTimeFormatter APP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter OUT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A client, employee or company. */
    static class Member {
        /**
         * A client's id is its mobile number, an employee's id comes from lastNumber, and a
         * company's id comes from the seed. companyId is set only for employees, and pcode holds
         * the password-reset code, null when none is pending.
         */
        String id, password, name, mobile, business, address, companyId, pcode;
        /**
         * Empty rather than null, so an employee whose position was never stored is listed with
         * empty coordinates.
         */
        String lat = "", lng = "";
    }

    static class Link {
        /**
         * systemId is drawn from lastNumber. linked stays false while the client has not answered,
         * and debit and credit are the opening balances that the ledger and the balance start
         * from.
         */
        String systemId, clientId, companyId, employeeId;
        long debit, credit;
        boolean linked;
        /**
         * Set when the company asks and set again when the client accepts, so an accepted link
         * carries its acceptance time, which the ledger's opening row may show.
         */
        LocalDateTime date = LocalDateTime.now();
    }

    static class Transaction {
        /**
         * employeeId is null when the company recorded the transaction itself. Code below treats
         * invType 3 as money out (debit) and every other type as money in (credit).
         */
        String number, companyId, employeeId, clientId, desc, remarks, slip, checkDate, bank;
        int invType, transactionType, status; // status 0 waiting, 1 accepted, 2 rejected
        long amount;
        LocalDateTime date;
    }

    // Only handle() touches the state, one request at a time.
    final Gson gson = new Gson();
    /**
     * Kept whole: the lists of banks, cities, sliders and app details are sent from it on each
     * call, exactly as the file holds them.
     */
    final JsonObject seed;
    /**
     * Keyed by mobile, which is also the client's id. LinkedHashMap keeps registration order,
     * which the lists and findMember follow.
     */
    final Map<String, Member> clients = new LinkedHashMap<>();
    final Map<String, Member> employees = new LinkedHashMap<>();
    final Map<String, Member> companies = new LinkedHashMap<>();
    final List<Link> links = new ArrayList<>();
    final List<Transaction> transactions = new ArrayList<>();
    /**
     * One counter for employee ids, link system ids and transaction numbers, so no two of these
     * share a number; the first one issued is 2001.
     */
    int lastNumber = 2000;
    HttpServer http;

    Server(String seedPath) throws IOException {
        // The seed is read before the server listens, so an unreadable file makes start() throw
        // and no port is taken.
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        }
        // Each company entry needs all five keys: a missing one makes get() return null and
        // getAsString() throw, which aborts the constructor.
        for (JsonElement e : seed.getAsJsonArray("companies")) {
            JsonObject c = e.getAsJsonObject();
            Member company = new Member();
            company.id = c.get("company_id").getAsString();
            company.password = c.get("company_pass").getAsString();
            company.name = c.get("company_title").getAsString();
            company.mobile = c.get("contact_mobile").getAsString();
            company.address = c.get("company_address").getAsString();
            companies.put(company.id, company);
        }
    }

    public static void main(String[] args) throws IOException {
        // Port and seed file are system properties: server.port, default 8080, and server.seed,
        // default the seed next to this file.
        Server server = start(Integer.getInteger("server.port", 8080),
                System.getProperty("server.seed", "stubs/server/seed.json"));
        System.out.println("Server replacement listening on http://localhost:" + server.http.getAddress().getPort() + "/");
    }

    /** Starts a server with fresh state from the seed file; port 0 takes a free port. */
    public static Server start(int port, String seedPath) throws IOException {
        Server server = new Server(seedPath);
        // No executor is set, so exchanges are handled on the server's own dispatcher thread.
        server.http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        // Every path reaches handle(), which picks the reply by path in answer().
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public void stop() {
        // Delay 0 closes at once. State lives only in this object, so a later start() begins again
        // from the seed.
        http.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        // Parameters are read only from the body, as form-urlencoded pairs; a query string in the
        // URL is ignored.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=' or with an empty name is dropped, and a repeated name keeps its
            // last value. An empty body gives an empty form, so every f.get() answers null.
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // The leading slash is cut and the path lowercased, so the cases in answer() are written
        // in lower case and match however the app capitalises a path.
        String path = exchange.getRequestURI().getPath().substring(1).toLowerCase();
        Map<String, Object> reply;
        synchronized (this) {
            try {
                reply = answer(path, form);
            } catch (RuntimeException e) { // a missing or unreadable field
                reply = status(2, "Server error: " + e);
            }
        }
        byte[] out = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // An unknown path (answer() returned null) gets 404 with no body; -1 tells HttpExchange
        // that no body follows, and writing the empty array is then harmless.
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static Map<String, Object> status(int status, String message) {
        // LinkedHashMap keeps Status before Message in the JSON, and any fields added later after
        // both.
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Status", status);
        reply.put("Message", message);
        return reply;
    }

    static Map<String, Object> list(String key, Object list) {
        // Every list reply carries Status 1, even when the list is empty.
        Map<String, Object> reply = status(1, "ok");
        reply.put(key, list);
        return reply;
    }

    Map<String, Object> answer(String path, Map<String, String> f) {
        switch (path) {
            case "account/appdetails": return list("AppDetails", seed.get("app_details"));
            case "list/banklist": return list("BanksList", seed.get("banks"));
            case "list/citylist": return list("CityList", seed.get("cities"));
            case "list/sliderlist": {
                List<JsonElement> sliders = new ArrayList<>();
                for (JsonElement slider : seed.getAsJsonArray("sliders")) {
                    // slider_type is compared as text; when the form has none, no slider matches
                    // and the list is empty.
                    if (slider.getAsJsonObject().get("slider_type").getAsString().equals(f.get("slider_type"))) {
                        sliders.add(slider);
                    }
                }
                return list("SliderList", sliders);
            }

            // The status codes differ by kind: an unknown client gives 2 and a wrong password 3,
            // while employees and companies give 3 and 4. A successful login answers "id_name" as
            // its Message.
            case "account/clientlogin": return login(clients, f.get("client_id"), f.get("client_pass"), 2, 3);
            case "account/employeelogin": return login(employees, f.get("employee_id"), f.get("employee_pass"), 3, 4);
            case "account/companylogin": return login(companies, f.get("company_id"), f.get("company_pass"), 3, 4);
            case "account/clientchangepassword": return changePassword(clients, f);
            case "account/empchangepassword": return changePassword(employees, f);
            case "account/comchangepassword": return changePassword(companies, f);
            case "account/registerclient": {
                // Duplicate check by key, because a client's id is its mobile.
                if (clients.containsKey(f.get("client_mobile"))) return status(2, "Mobile already registered");
                Member client = new Member();
                client.id = client.mobile = f.get("client_mobile");
                client.name = f.get("client_name");
                client.business = f.get("business_name");
                // The city code is kept in the address field.
                client.address = f.get("city_code");
                client.password = f.get("client_pass");
                clients.put(client.id, client);
                return status(1, "Client registered");
            }
            case "account/registeremployee": {
                for (Member e : employees.values()) {
                    // Mobile numbers are checked before the company, so a taken mobile answers 2
                    // even when the company is unknown.
                    if (e.mobile.equals(f.get("employee_mobile"))) return status(2, "Mobile already registered");
                }
                if (!companies.containsKey(f.get("company_id"))) return status(3, "No such company");
                Member employee = new Member();
                employee.id = String.valueOf(++lastNumber);
                employee.name = f.get("employee_name");
                employee.mobile = f.get("employee_mobile");
                employee.password = f.get("employee_pass");
                employee.companyId = f.get("company_id");
                employees.put(employee.id, employee);
                Map<String, Object> reply = status(1, "Employee registered");
                // The new id is returned as "id", beside Status and Message.
                reply.put("id", employee.id);
                return reply;
            }
            case "account/resendpcode": {
                Member member = findMember(f.get("member_id"));
                if (member == null) return status(2, "No such member");
                // Four digits with leading zeros: a draw of 7 gives "0007". Each call replaces the
                // previous code, and the code only reaches standard output.
                member.pcode = String.format("%04d", new Random().nextInt(10000));
                System.out.println("SMS to " + member.mobile + ": your code is " + member.pcode);
                return status(1, "Code sent");
            }
            case "account/forgotpassword": {
                Member member = findMember(f.get("member_id"));
                if (member == null || member.pcode == null || !member.pcode.equals(f.get("member_pcode"))) {
                    return status(2, "Code not correct");
                }
                member.password = f.get("member_password");
                // Cleared, so a code changes the password at most once.
                member.pcode = null;
                return status(1, "Password changed");
            }

            case "employee/updateemployeelatlong": {
                Member employee = employees.get(f.get("employee_id"));
                if (employee == null) return status(2, "No such employee");
                // Values are stored as sent, unchecked.
                employee.lat = f.get("employee_lat");
                employee.lng = f.get("employee_long");
                return status(1, "Position stored");
            }
            case "list/employeelist": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Member e : employees.values()) {
                    // Without company_id, equals(null) is false for every employee and the list is
                    // empty.
                    if (e.companyId.equals(f.get("company_id"))) {
                        rows.add(row("employee_id", e.id, "company_id", e.companyId, "employee_name", e.name,
                                "employee_mobile", e.mobile, "employee_lat", e.lat, "employee_long", e.lng));
                    }
                }
                return list("EmployeeList", rows);
            }

            case "linkauth/linkclient": {
                Member client = clients.get(f.get("client_id"));
                if (client == null) return status(2, "Client does not exist");
                // A pending request also blocks a new one, because linkedOnly is false.
                if (findLink(client.id, f.get("company_id"), false) != null) return status(3, "Client already linked");
                Link link = new Link();
                // The number is drawn before the balances are parsed, so a request with unreadable
                // balances uses up a number and then fails with Status 2 in handle().
                link.systemId = String.valueOf(++lastNumber);
                link.clientId = client.id;
                link.companyId = f.get("company_id");
                link.employeeId = f.get("employee_id");
                link.debit = Long.parseLong(f.get("open_balance_debit"));
                link.credit = Long.parseLong(f.get("open_balance_credit"));
                links.add(link);
                return status(1, "Link request sent");
            }
            case "linkauth/getpendingauthentication": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Link l : links) {
                    // Only requests the client has not yet answered.
                    if (!l.linked && l.clientId.equals(f.get("client_id"))) {
                        rows.add(row("system_id", l.systemId, "client_id", l.clientId, "company_id", l.companyId,
                                "company_title", companies.get(l.companyId).name, "client_name", clients.get(l.clientId).name,
                                "employee_id", l.employeeId, "open_balance_debit", l.debit, "open_balance_credit", l.credit));
                    }
                }
                return list("ClientAuthList", rows);
            }
            case "linkauth/setpendingauthentication": {
                for (Link l : links) {
                    // Only pending requests can be decided; an accepted link is not found again
                    // here.
                    if (!l.linked && l.systemId.equals(f.get("system_id"))) {
                        // Only the exact text "true" accepts; any other aut_flag deletes the
                        // request, and the company may then ask again.
                        if ("true".equals(f.get("aut_flag"))) {
                            l.linked = true;
                            l.date = LocalDateTime.now();
                        } else {
                            // The loop returns right after this removal, so the iterator never
                            // advances again and no ConcurrentModificationException arises.
                            links.remove(l);
                        }
                        return status(1, "Decision stored");
                    }
                }
                return status(2, "No such request");
            }
            // Every client linked with the company, whichever employee linked it.
            case "list/clientlist": return clientList(f.get("company_id"), null);
            case "linkauth/linkedclientslist": {
                Member employee = employees.get(f.get("employee_id"));
                if (employee == null) return status(2, "No such employee");
                Map<String, Object> reply = clientList(employee.companyId, employee.id);
                // No list at all when no client is linked through this employee.
                if (((List<?>) reply.get("CompanyClientList")).isEmpty()) reply.remove("CompanyClientList");
                return reply;
            }
            case "linkauth/linkedcompanieslist": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Link l : links) {
                    // Accepted links only; a pending request does not list the company.
                    if (l.linked && l.clientId.equals(f.get("client_id"))) {
                        Member c = companies.get(l.companyId);
                        rows.add(row("company_id", c.id, "company_title", c.name, "contact_mobile", c.mobile, "company_address", c.address));
                    }
                }
                return list("CompanyClientList", rows);
            }

            case "transaction/companytransaction":
                // A null employeeId marks the transaction as the company's own.
                return record(f.get("company_id"), null, f);
            case "transaction/employeetransaction": {
                Member employee = employees.get(f.get("employee_id"));
                if (employee == null) return status(2, "No such employee");
                // The company is taken from the employee's record, not from the form.
                return record(employee.companyId, employee.id, f);
            }
            case "transaction/unauthenticatedtransactionslist":
                return transactionList(t -> t.status == 0 && t.clientId.equals(f.get("client_id")));
            case "transaction/employeeunauthtransactionslist":
                // The form value is the receiver because company transactions have a null
                // employeeId. A call without employee_id therefore ends with Status 2 instead of
                // an empty list.
                return transactionList(t -> t.status == 0 && f.get("employee_id").equals(t.employeeId));
            case "transaction/authenticatetransaction": {
                for (Transaction t : transactions) {
                    if (t.status == 0 && t.number.equals(f.get("Transaction_number"))) {
                        // Any integer is stored: 1 and 2 are the meaningful ones, and any other
                        // value leaves the transaction out of both the waiting list and the
                        // accepted totals.
                        t.status = Integer.parseInt(f.get("inv_status"));
                        t.remarks = f.get("rejected_remarks");
                        return status(1, "Decision stored");
                    }
                }
                return status(2, "No such transaction");
            }
            case "transaction/clienttransactionslist":
                // "id" names the member in all three lists; the employee filter compares in
                // reverse order for the same null reason as above.
                return datedList(f, t -> t.clientId.equals(f.get("id")));
            case "transaction/companytransactionslist":
                return datedList(f, t -> t.companyId.equals(f.get("id")));
            case "transaction/employeetransactionslist":
                return datedList(f, t -> f.get("id").equals(t.employeeId));
            case "transaction/dashboardtransactionhistory": {
                LocalDate day;
                try {
                    // Only to_date is read: the history covers that single day.
                    day = LocalDate.parse(f.get("to_date"), DAY);
                } catch (DateTimeParseException e) {
                    return status(3, "Date not readable");
                }
                // param "1" selects the company's transactions; any other value selects the
                // client's.
                boolean company = "1".equals(f.get("param"));
                long in = 0, out = 0, waiting = 0;
                int approved = 0, unapproved = 0;
                for (Transaction t : transactions) {
                    if (!(company ? t.companyId : t.clientId).equals(f.get("id")) || !t.date.toLocalDate().equals(day)) continue;
                    // Rejected transactions count nowhere. For example, an accepted receipt (2) of
                    // 500, an accepted payment (3) of 200 and a waiting 50 give In "500", Out
                    // "200", UnApproved "50", ApprovedCount 2 and UnApprovedCount 1.
                    if (t.status == 1) {
                        approved++;
                        if (t.invType == 2) in += t.amount; else out += t.amount;
                    } else if (t.status == 0) {
                        unapproved++;
                        waiting += t.amount;
                    }
                }
                Map<String, Object> reply = status(1, "ok");
                // The amounts are sent as strings and the counts as numbers.
                reply.put("ApprovedAmountIn", String.valueOf(in));
                reply.put("ApprovedAmountOut", String.valueOf(out));
                reply.put("UnApprovedAmount", String.valueOf(waiting));
                reply.put("ApprovedCount", approved);
                reply.put("UnApprovedCount", unapproved);
                return reply;
            }

            case "ledger/companyledger":
            case "ledger/clientledger": {
                LocalDate[] range = range(f);
                // Both dates must be readable, and the client must have an accepted link with the
                // company.
                if (range == null) return status(2, "Date not readable");
                Link link = findLink(f.get("client_id"), f.get("company_id"), true);
                if (link == null) return status(2, "Not linked");
                // The first row is the balance brought forward on the from date: the opening amounts and
                // what was accepted before that date.
                long debit = link.debit, credit = link.credit;
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Transaction t : transactions) {
                    // Only accepted transactions between this client and this company.
                    if (t.status != 1 || !t.clientId.equals(link.clientId) || !t.companyId.equals(link.companyId)) continue;
                    if (t.date.toLocalDate().isBefore(range[0])) {
                        // Example: opening debit 1000, credit 0, and an accepted payment (3) of
                        // 300 before the from date give an opening row of debit 1300 and credit 0.
                        if (t.invType == 3) debit += t.amount; else credit += t.amount;
                    } else if (within(t, range)) {
                        rows.add(row("client_id", t.clientId, "company_id", t.companyId, "employee_id", t.employeeId,
                                "inv_no", t.number, "inv_type", t.invType, "inv_desc", t.desc, "inv_datetime", OUT_TIME.format(t.date),
                                "transaction_type", t.transactionType, "inv_status", t.status, "slip_cheque_no", t.slip,
                                "check_date", t.checkDate, "bank_code", t.bank,
                                "amount_debit", t.invType == 3 ? t.amount : 0, "amount_credit", t.invType == 2 ? t.amount : 0));
                    }
                }
                // The opening row is dated at midnight of the from date when that day is later
                // than the link's day, otherwise at the link's own time. Example: with a link
                // accepted ten days ago and a from date three days ago, it is dated midnight three
                // days ago.
                LocalDateTime opened = range[0].isAfter(link.date.toLocalDate()) ? range[0].atStartOfDay() : link.date;
                // Added only after the scan, since its totals need every earlier transaction, and
                // at index 0 so that it comes first.
                rows.add(0, row("client_id", link.clientId, "company_id", link.companyId, "inv_no", "0", "inv_type", 0,
                        "inv_desc", "Opening Balance", "inv_datetime", OUT_TIME.format(opened),
                        "amount_debit", debit, "amount_credit", credit));
                return list("Ledger", rows);
            }
            default:
                return null;
        }
    }

    Map<String, Object> login(Map<String, Member> members, String id, String password, int unknown, int wrong) {
        // A missing id is looked up as the empty string.
        Member member = members.get(id == null ? "" : id);
        if (member == null) return status(unknown, "ID not correct");
        // A missing password makes equals() false and is answered as a wrong password.
        if (!member.password.equals(password)) return status(wrong, "Password not correct");
        return status(1, member.id + "_" + member.name);
    }

    Map<String, Object> changePassword(Map<String, Member> members, Map<String, String> f) {
        Member member = members.get(f.get("m_id"));
        // An unknown member and a wrong current password give the same Status 3.
        if (member == null || !member.password.equals(f.get("currentPass"))) return status(3, "Current password not correct");
        member.password = f.get("newPass");
        return status(1, "Password changed");
    }

    /** A member by ID or mobile, clients first. */
    Member findMember(String idOrMobile) {
        // The first match wins, searching clients, then employees, then companies, so a mobile
        // used by both a client and an employee finds the client.
        for (Map<String, Member> members : List.of(clients, employees, companies)) {
            for (Member m : members.values()) {
                if (m.id.equals(idOrMobile) || m.mobile.equals(idOrMobile)) return m;
            }
        }
        return null;
    }

    Link findLink(String clientId, String companyId, boolean linkedOnly) {
        for (Link l : links) {
            // The first match in request order. With linkedOnly false, a pending request counts as
            // well.
            if (l.clientId.equals(clientId) && l.companyId.equals(companyId) && (l.linked || !linkedOnly)) return l;
        }
        return null;
    }

    /** The clients linked with a company (through one employee, when employeeId is given). */
    Map<String, Object> clientList(String companyId, String employeeId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Link l : links) {
            if (l.linked && l.companyId.equals(companyId) && (employeeId == null || employeeId.equals(l.employeeId))) {
                Member c = clients.get(l.clientId);
                // Opening debit minus credit, then accepted payments (3) added and other accepted
                // types subtracted. Example: debit 1000, credit 0, a payment of 300 and a receipt
                // of 200 give 1100.
                long balance = l.debit - l.credit;
                for (Transaction t : transactions) {
                    if (t.status == 1 && t.clientId.equals(c.id) && t.companyId.equals(companyId)) {
                        balance += t.invType == 3 ? t.amount : -t.amount;
                    }
                }
                rows.add(row("client_id", c.id, "client_name", c.name, "client_mobile", c.mobile,
                        "business_name", c.business, "client_current_balance", balance));
            }
        }
        return list("CompanyClientList", rows);
    }

    Map<String, Object> record(String companyId, String employeeId, Map<String, String> f) {
        Transaction t = new Transaction();
        try {
            // Any failure among these three parses, including the type fields, answers "Amount not
            // readable". Spaces around the amount are trimmed first.
            t.amount = Long.parseLong(f.get("amount_in").trim());
            t.invType = Integer.parseInt(f.get("inv_type"));
            t.transactionType = Integer.parseInt(f.get("transaction_type"));
        } catch (RuntimeException e) {
            return status(2, "Amount not readable");
        }
        // Checked before a number is drawn, so a refused transaction uses none; the client needs
        // an accepted link with the company.
        if (findLink(f.get("client_id"), companyId, true) == null) return status(2, "Client not linked");
        try {
            t.date = LocalDateTime.parse(f.get("inv_datetime"), APP_TIME);
        } catch (RuntimeException e) {
            // An unreadable or missing time is replaced by the time of recording.
            t.date = LocalDateTime.now();
        }
        t.number = String.valueOf(++lastNumber);
        t.companyId = companyId;
        t.employeeId = employeeId;
        t.clientId = f.get("client_id");
        t.desc = f.get("inv_desc");
        t.slip = f.get("slip_cheque_no");
        t.checkDate = f.get("check_date");
        t.bank = f.get("bank_code");
        transactions.add(t);
        // The number is the first run of digits in this message, which callers can pick out of it.
        return status(1, "Transaction number " + t.number + " recorded, waiting for the client");
    }

    /**
     * Lets each call pass a lambda that also reads the form.
     */
    interface Filter {
        boolean keep(Transaction t);
    }

    Map<String, Object> transactionList(Filter filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Transaction t : transactions) {
            if (filter.keep(t)) {
                // The amount key depends on the type: type 3 is sent as amount_out, every other
                // type as amount_in.
                rows.add(row("trans_no", t.number, "company_title", companies.get(t.companyId).name,
                        t.invType == 3 ? "amount_out" : "amount_in", t.amount, "inv_datetime", OUT_TIME.format(t.date),
                        "inv_status", t.status, "business_name", clients.get(t.clientId).business));
            }
        }
        return list("TransactionList", rows);
    }

    /** Transactions between from_date and to_date, both days included. */
    Map<String, Object> datedList(Map<String, String> f, Filter member) {
        LocalDate[] range = range(f);
        if (range == null) return status(3, "Date not readable");
        return transactionList(t -> member.keep(t) && within(t, range));
    }

    /** from_date and to_date, or null when either is unreadable. */
    static LocalDate[] range(Map<String, String> f) {
        try {
            // LocalDate.parse throws on a missing value as well as on unreadable text, so both
            // cases give null.
            return new LocalDate[]{LocalDate.parse(f.get("from_date"), DAY), LocalDate.parse(f.get("to_date"), DAY)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean within(Transaction t, LocalDate[] range) {
        LocalDate day = t.date.toLocalDate();
        // Both ends are included; a from date after the to date matches nothing.
        return !day.isBefore(range[0]) && !day.isAfter(range[1]);
    }

    static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        // Keys and values alternate, and every key must be a String; the LinkedHashMap keeps them
        // in the given order in the JSON.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }
}
