/*
 * Stand-in for the app's backend, which does not exist here (see README).
 * Store: the stand-in's in-memory state, read from /standin/seed.json on the class path. Field
 * names of the classes below are the keys of seed.json.
 */
package standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    static final class Bank { String bankCode, bankName; }
    static final class Province { String provinceCode, provinceName; }
    static final class City { String cityCode, cityName, provinceCode; }
    static final class Branch { String branchCode, branchName, cityCode, bankCode; }
    static final class IntegralType { String integralType, integralName; }
    /** integral: points per unit, or money per unit when isMetal is "1". */
    static final class Material { String materialCode, materialName, integral, isMetal; }
    /** One material of a group or a project: allotted total and what is left. */
    static final class Stock { String materialCode; int materialSum; int remainingNum; }
    static final class PermGroup { String permGroupCode, permGroupName; List<Stock> stock = new ArrayList<>(); }
    /** A package; cityCode set = city package of that city, empty = other package. */
    static final class Pack {
        String packageId, packageCode, packageName, packageIntegral, cityCode = "";
        List<Line> materials = new ArrayList<>();
    }
    static final class Project {
        String proNumber, permGroupCode, bankCode, provinceCode, createDate, endDate = "";
        boolean ended;
        List<Stock> materials = new ArrayList<>();
    }
    static final class Account { String account, pass, isAdmin = "0", bankCode = "", provinceCode = "", permGroupCode = "", proNumber = ""; }
    /** state "1" = open, "2" = ended. */
    static final class Session { String serialNumber, proNumber, account, cityCode, branchCode, createDate, transactionTime, state, closingPrice = ""; }
    static final class Card { String cardNo, integralType, integral; }
    /** A material line (code = materialCode) or a package line (code = packageCode) of an order. */
    static final class Line {
        String code; int num; String metalPrices = "";
        Line() { }
        Line(String code, int num, String metalPrices) { this.code = code; this.num = num; this.metalPrices = metalPrices; }
    }
    static final class Order {
        String orderNo, proNumber, serialNumber, account, cityCode, branchCode, createDate, remark = "";
        List<Card> cards = new ArrayList<>();
        List<Line> materials = new ArrayList<>();
        List<Line> packages = new ArrayList<>();
    }
    /** A member card; the fields are those of the app's CardList, plus appUser. */
    static final class MemberCard {
        String cardNumber, appUser, scanTime, lastUpdateTime, batchName, batchCode, batchNote, branchName,
                provinceName, groupName, permissionGroupCode, customerName, telephone, balance, integralPoint;
        int cardStatus = 1;
    }
    static final class Image {
        final String id, owner, type; final byte[] data;
        Image(String id, String owner, String type, byte[] data) { this.id = id; this.owner = owner; this.type = type; this.data = data; }
    }

    List<Bank> banks = new ArrayList<>();
    List<Province> provinces = new ArrayList<>();
    List<City> cities = new ArrayList<>();
    List<Branch> branches = new ArrayList<>();
    List<IntegralType> integralTypes = new ArrayList<>();
    List<Material> materials = new ArrayList<>();
    List<PermGroup> permGroups = new ArrayList<>();
    List<Pack> packages = new ArrayList<>();
    List<Project> projects = new ArrayList<>();
    List<Account> accounts = new ArrayList<>();
    List<Session> sessions = new ArrayList<>();
    List<Order> orders = new ArrayList<>();
    List<MemberCard> cards = new ArrayList<>();
    transient List<Image> images = new ArrayList<>();
    transient List<String> tokens = new ArrayList<>();
    transient int counter;

    /** A fresh state from seed.json; each project's remainingNum is its allotment less what its orders took. */
    static Store load() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/standin/seed.json"), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(in, Store.class);
            s.images = new ArrayList<>();
            s.tokens = new ArrayList<>();
            for (Project p : s.projects) {
                for (Stock st : p.materials) st.remainingNum = st.materialSum;
            }
            for (Order o : s.orders) s.take(s.project(o.proNumber), s.consumption(o), 1);
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read /standin/seed.json", e);
        }
    }

    int nextId() { return ++counter; }

    Bank bank(String code) { for (Bank b : banks) if (b.bankCode.equals(code)) return b; return null; }
    Province province(String code) { for (Province p : provinces) if (p.provinceCode.equals(code)) return p; return null; }
    City city(String code) { for (City c : cities) if (c.cityCode.equals(code)) return c; return null; }
    Branch branch(String code) { for (Branch b : branches) if (b.branchCode.equals(code)) return b; return null; }
    IntegralType integralType(String code) { for (IntegralType t : integralTypes) if (t.integralType.equals(code)) return t; return null; }
    Material material(String code) { for (Material m : materials) if (m.materialCode.equals(code)) return m; return null; }
    PermGroup permGroup(String code) { for (PermGroup g : permGroups) if (g.permGroupCode.equals(code)) return g; return null; }
    Pack pack(String code) { for (Pack p : packages) if (p.packageCode.equals(code)) return p; return null; }
    Project project(String code) { for (Project p : projects) if (p.proNumber.equals(code)) return p; return null; }
    Account account(String name) { for (Account a : accounts) if (a.account.equals(name)) return a; return null; }
    Session session(String code) { for (Session s : sessions) if (s.serialNumber.equals(code)) return s; return null; }
    Order order(String code) { for (Order o : orders) if (o.orderNo.equals(code)) return o; return null; }
    MemberCard card(String code) { for (MemberCard c : cards) if (c.cardNumber.equals(code)) return c; return null; }

    static Stock stock(List<Stock> list, String code) { for (Stock s : list) if (s.materialCode.equals(code)) return s; return null; }
    static Line line(List<Line> list, String code) { for (Line l : list) if (l.code.equals(code)) return l; return null; }

    String cityName(String code) { City c = city(code); return c == null ? "" : c.cityName; }
    String branchName(String code) { Branch b = branch(code); return b == null ? "" : b.branchName; }
    String materialName(String code) { Material m = material(code); return m == null ? code : m.materialName; }

    /** Sessions of a project, oldest first. */
    List<Session> sessionsOf(String proNumber) {
        List<Session> list = new ArrayList<>();
        for (Session s : sessions) if (s.proNumber.equals(proNumber)) list.add(s);
        return list;
    }

    /** The project's latest session, or null. */
    Session currentSession(String proNumber) {
        List<Session> list = sessionsOf(proNumber);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    Session openSession(String proNumber) {
        for (Session s : sessionsOf(proNumber)) if ("1".equals(s.state)) return s;
        return null;
    }

    /** What an order takes from stock, per material code: material lines plus package contents. */
    Map<String, Integer> consumption(Order o) { return consumption(o.materials, o.packages); }

    Map<String, Integer> consumption(List<Line> materialLines, List<Line> packageLines) {
        Map<String, Integer> need = new LinkedHashMap<>();
        for (Line l : materialLines) need.merge(l.code, l.num, Integer::sum);
        for (Line l : packageLines) {
            Pack p = pack(l.code);
            if (p != null) for (Line m : p.materials) need.merge(m.code, m.num * l.num, Integer::sum);
        }
        return need;
    }

    /** Name of the first material whose remaining stock is below need (sign 1) or null when all suffice. */
    String shortOf(Project p, Map<String, Integer> need) {
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            Stock st = stock(p.materials, e.getKey());
            if (e.getValue() > 0 && (st == null || st.remainingNum < e.getValue())) return materialName(e.getKey());
        }
        return null;
    }

    /** Takes (sign 1) or gives back (sign -1) the given quantities from the project's stock. */
    void take(Project p, Map<String, Integer> need, int sign) {
        for (Map.Entry<String, Integer> e : need.entrySet()) {
            Stock st = stock(p.materials, e.getKey());
            if (st != null) st.remainingNum -= sign * e.getValue();
        }
    }

    int points(Order o) {
        int sum = 0;
        for (Card c : o.cards) sum += Integer.parseInt(c.integral);
        return sum;
    }
}
