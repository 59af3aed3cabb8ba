/*
 * Stand-in for the app's backend, which does not exist here (see README).
 * MainApi: the main API (POST of a JSON request bean to /carHouseKeeper/<action path>), answered
 * from the Store: "resultCode":"10040000" on success, otherwise "10040001" and a resultDesc.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Store.Account;
import standin.Store.Card;
import standin.Store.Line;
import standin.Store.Order;
import standin.Store.Pack;
import standin.Store.PermGroup;
import standin.Store.Project;
import standin.Store.Session;
import standin.Store.Stock;

final class MainApi {

    static final String OK = "10040000";
    static final String FAIL = "10040001";

    /** A refused request: its message becomes the resultDesc / desc. */
    static final class Bad extends RuntimeException {
        Bad(String desc) { super(desc); }
    }

    private final Store s;
    private final String baseUrl;

    MainApi(Store s, String baseUrl) {
        this.s = s;
        this.baseUrl = baseUrl;
    }

    Map<String, Object> handle(String path, JsonObject r) {
        try {
            Map<String, Object> res = map("resultCode", OK, "resultDesc", "成功");
            switch (path) {
                case "httpLogin/login": login(r, res); break;
                case "httpProject/cityInfo": cityInfo(r, res); break;
                case "httpProject/branchInfo": branchInfo(r, res); break;
                case "httpProSeasonRecord/saveProSeasonRecord": saveSession(r); break;
                case "httpProSeasonRecord/endProSeasonRecord": endSession(r); break;
                case "httpProSeasonRecord/queryProSeasonRecord": res.put("proSeasonRecordList", sessions(project(str(r, "proNumber")), false)); break;
                case "httpProject/projectInfo": res.put("projectList", stockRows(project(str(r, "proNumber")).materials)); break;
                case "httpProject/endProject": endProject(r); break;
                case "httpProject/queryProjectExchange": projectExchange(r, res); break;
                case "httpOrderInput/getMaterialTable": materialTable(r, res); break;
                case "httpOrderInput/newExchange": newExchange(r); break;
                case "httpOrder/orderList": orderList(r, res); break;
                case "httpOrder/deleteOrder": deleteOrder(r); break;
                case "httpOrder/orderInfo": orderInfo(r, res); break;
                case "httpOrder/packageDetail": res.put("packageDetailList", packContents(pack(str(r, "packageNo")))); break;
                case "httpUpdateOrder/updateOrder": updateOrder(r); break;
                case "historyProject/queryHistoryProject": history(r, res); break;
                case "historyProject/queryProSeasonRecord": projectDetail(r, res); break;
                case "httpUploadImg/uploadImg": upload(r, session(str(r, "serialNumber")).serialNumber); break;
                case "httpUploadImg/queryImg": res.put("projectImgUrlList", images(session(str(r, "serialNumber")).serialNumber)); break;
                case "httpUploadImg/upload_card_img": upload(r, cardOwner(str(r, "cardNo"))); break;
                case "httpUploadImg/query_card_img": res.put("projectImgUrlList", images(cardOwner(str(r, "cardNo")))); break;
                case "httpPermGroup/queryPermGroup": permGroups(res); break;
                case "httpPermGroup/queryPermGroupMaterialInfo": groupStock(r, res); break;
                case "httpPermGroup/queryTotalExchange": totalExchange(r, res); break;
                default: return null;
            }
            return res;
        } catch (Bad e) {
            return map("resultCode", FAIL, "resultDesc", e.getMessage());
        }
    }

    // ---- login, cities, branches

    private void login(JsonObject r, Map<String, Object> res) {
        Account a = s.account(str(r, "account"));
        if (a == null || !a.pass.equals(str(r, "pass"))) throw new Bad("用户名或密码错误");
        Store.Bank bank = s.bank(a.bankCode);
        Store.Province province = s.province(a.provinceCode);
        PermGroup group = s.permGroup(a.permGroupCode);
        Session cur = s.currentSession(a.proNumber);
        res.put("isAdmin", a.isAdmin);
        res.put("proNumber", a.proNumber);
        res.put("bankCode", a.bankCode);
        res.put("bankName", bank == null ? "" : bank.bankName);
        res.put("provinceCode", a.provinceCode);
        res.put("provinceName", province == null ? "" : province.provinceName);
        res.put("permGroupCode", a.permGroupCode);
        res.put("permGroupName", group == null ? "" : group.permGroupName);
        res.put("state", cur == null ? "0" : cur.state);
        res.put("serialNumber", cur == null ? "" : cur.serialNumber);
        res.put("cityCode", cur == null ? "" : cur.cityCode);
        res.put("cityName", cur == null ? "" : s.cityName(cur.cityCode));
        res.put("branchCode", cur == null ? "" : cur.branchCode);
        res.put("branchName", cur == null ? "" : s.branchName(cur.branchCode));
        res.put("createDate", cur == null ? "" : cur.createDate);
        res.put("transactionTime", cur == null ? "" : cur.transactionTime);
    }

    private void cityInfo(JsonObject r, Map<String, Object> res) {
        String code = str(r, "provinceCode");
        if (s.province(code) == null) throw new Bad("省份不存在");
        List<Object> list = new ArrayList<>();
        for (Store.City c : s.cities) if (c.provinceCode.equals(code)) list.add(c);
        res.put("cityList", list);
    }

    private void branchInfo(JsonObject r, Map<String, Object> res) {
        String city = str(r, "cityCode"), bank = str(r, "bankCode");
        if (s.city(city) == null) throw new Bad("城市不存在");
        if (s.bank(bank) == null) throw new Bad("银行不存在");
        List<Object> list = new ArrayList<>();
        for (Store.Branch b : s.branches) if (b.cityCode.equals(city) && b.bankCode.equals(bank)) list.add(b);
        res.put("branchList", list);
    }

    // ---- sessions and projects

    /** Without serialNumber: opens a new session; with it: changes that open session's trading date. */
    private void saveSession(JsonObject r) {
        Project p = ownProject(r);
        String date = isoDate(str(r, "transactionTime"), "交易时间");
        String serial = str(r, "serialNumber");
        if (!serial.isEmpty()) {
            Session se = openSession(p, serial);
            se.transactionTime = date;
            return;
        }
        if (s.openSession(p.proNumber) != null) throw new Bad("当前已有未结束的场次");
        Store.City city = s.city(str(r, "cityCode"));
        if (city == null || !city.provinceCode.equals(p.provinceCode)) throw new Bad("城市不存在");
        Store.Branch branch = s.branch(str(r, "branchCode"));
        if (branch == null || !branch.cityCode.equals(city.cityCode) || !branch.bankCode.equals(p.bankCode)) {
            throw new Bad("支行不存在");
        }
        Session se = new Session();
        se.serialNumber = String.format("%s-%02d", p.proNumber, s.sessionsOf(p.proNumber).size() + 1);
        se.proNumber = p.proNumber;
        se.account = str(r, "account");
        se.cityCode = city.cityCode;
        se.branchCode = branch.branchCode;
        se.createDate = now();
        se.transactionTime = date;
        se.state = "1";
        s.sessions.add(se);
    }

    private void endSession(JsonObject r) {
        Project p = ownProject(r);
        String price = str(r, "closingPrice");
        if (price.isEmpty()) price = "0";
        if (!price.matches("\\d+(\\.\\d+)?")) throw new Bad("收盘价格式不正确");
        Session se = openSession(p, str(r, "serialNumber"));
        se.state = "2";
        se.closingPrice = price;
    }

    /** Ends the project: the remaining counts sent are kept as its final stock; it leaves its accounts. */
    private void endProject(JsonObject r) {
        Project p = ownProject(r);
        if (!p.permGroupCode.equals(str(r, "permGroupCode"))) throw new Bad("项目组与项目不符");
        Map<Stock, Integer> remaining = new LinkedHashMap<>();
        for (JsonObject m : objects(r, "materialInfoList")) {
            Stock st = Store.stock(p.materials, str(m, "materialCode"));
            if (st == null) throw new Bad("物料不属于该项目");
            int n = count(str(m, "remainingNum"));
            if (n > st.remainingNum) throw new Bad(s.materialName(st.materialCode) + "剩余数量不正确");
            remaining.put(st, n);
        }
        for (Map.Entry<Stock, Integer> e : remaining.entrySet()) e.getKey().remainingNum = e.getValue();
        Session open = s.openSession(p.proNumber);
        if (open != null) open.state = "2";
        p.ended = true;
        p.endDate = now().substring(0, 10);
        for (Account a : s.accounts) if (a.proNumber.equals(p.proNumber)) a.proNumber = "";
    }

    // ---- projects

    private void projectExchange(JsonObject r, Map<String, Object> res) {
        String code = str(r, "permGroupCode");
        if (s.permGroup(code) == null) throw new Bad("项目组不存在");
        int[] range = range(str(r, "createTime"), str(r, "endTime"));
        List<Object> list = new ArrayList<>();
        for (Project p : s.projects) {
            if (!p.permGroupCode.equals(code)) continue;
            boolean any = false;
            for (Order o : s.orders) any |= o.proNumber.equals(p.proNumber) && in(o.createDate, range);
            if (!any) continue;
            Session last = s.currentSession(p.proNumber);
            list.add(map("proNumber", p.proNumber, "createDate", p.createDate, "endDate", p.endDate,
                    "cityName", last == null ? "" : s.cityName(last.cityCode), "bankName", bankName(p),
                    "serialCount", String.valueOf(s.sessionsOf(p.proNumber).size()),
                    "materialInfoList", stockRows(p.materials)));
        }
        res.put("projectList", list);
    }

    /** Finished projects of the account's bank whose span meets the date range, newest first. */
    private void history(JsonObject r, Map<String, Object> res) {
        Account a = s.account(str(r, "account"));
        if (a == null) throw new Bad("账号不存在");
        int[] range = range(str(r, "createDate"), str(r, "endDate"));
        List<Project> found = new ArrayList<>();
        for (Project p : s.projects) {
            if (p.ended && p.bankCode.equals(a.bankCode) && day(p.createDate) <= range[1] && day(p.endDate) >= range[0]) found.add(p);
        }
        found.sort((x, y) -> y.createDate.compareTo(x.createDate));
        List<Object> list = new ArrayList<>();
        for (Project p : found) {
            int sum = 0, used = 0;
            for (Stock st : p.materials) {
                sum += st.materialSum;
                used += st.materialSum - st.remainingNum;
            }
            List<Order> orders = new ArrayList<>();
            for (Order o : s.orders) if (o.proNumber.equals(p.proNumber)) orders.add(o);
            Store.Province province = s.province(p.provinceCode);
            list.add(map("proNumber", p.proNumber, "createDate", p.createDate, "endDate", p.endDate,
                    "provinceName", province == null ? "" : province.provinceName, "bankName", bankName(p),
                    "serialCount", String.valueOf(s.sessionsOf(p.proNumber).size()),
                    "materialNum", String.valueOf(used), "materialSum", String.valueOf(sum),
                    "integeralList", pointsByType(orders)));
        }
        res.put("projectList", list);
    }

    private void projectDetail(JsonObject r, Map<String, Object> res) {
        Project p = project(str(r, "proNumber"));
        res.put("materialInfoList", stockRows(p.materials));
        res.put("projectList", sessions(p, true));
    }

    // ---- catalogue and new exchange

    private void materialTable(JsonObject r, Map<String, Object> res) {
        Project p = openProject(str(r, "proNumber"));
        if (!p.bankCode.equals(str(r, "bankCode"))) throw new Bad("银行与项目不符");
        String group = str(r, "permGroupCode");
        if (!group.isEmpty() && !group.equals(p.permGroupCode)) throw new Bad("项目组与项目不符");
        String city = str(r, "cityCode");
        if (s.city(city) == null) throw new Bad("城市不存在");
        List<Object> cityPacks = new ArrayList<>(), packs = new ArrayList<>(), materials = new ArrayList<>();
        for (Pack k : s.packages) {
            if (!k.cityCode.isEmpty() && !k.cityCode.equals(city)) continue;
            (k.cityCode.isEmpty() ? packs : cityPacks).add(map("packageId", k.packageId, "packageCode", k.packageCode,
                    "packageName", k.packageName, "packageNum", "0", "packageIntegral", k.packageIntegral,
                    "materialInfoList", packContents(k)));
        }
        for (Stock st : p.materials) {
            Store.Material m = s.material(st.materialCode);
            materials.add(map("materialCode", m.materialCode, "materialName", m.materialName,
                    "materialNum", String.valueOf(st.remainingNum), "selectMaterialNum", "0",
                    "isMetal", m.isMetal, "integral", m.integral, "metalPrices", ""));
        }
        res.put("cityPackageList", cityPacks);
        res.put("packageList", packs);
        res.put("materialInfoBeans", materials);
        res.put("integeralTypeList", s.integralTypes);
    }

    private void newExchange(JsonObject r) {
        Project p = ownProject(r);
        Session se = openSession(p, str(r, "serialNumber"));
        Order o = new Order();
        o.proNumber = p.proNumber;
        o.serialNumber = se.serialNumber;
        o.account = str(r, "account");
        o.cityCode = se.cityCode;
        o.branchCode = se.branchCode;
        o.remark = str(r, "remark");
        for (JsonObject c : objects(r, "cardList")) {
            Card card = new Card();
            card.cardNo = str(c, "cardNo");
            if (card.cardNo.isEmpty()) throw new Bad("POS单号不能为空");
            card.integralType = integralType(str(c, "integralType"));
            card.integral = String.valueOf(count(str(c, "integral")));
            o.cards.add(card);
        }
        if (o.cards.isEmpty()) throw new Bad("POS单号和积分不能为空");
        addLines(p, o, objects(r, "materialList"), objects(r, "packageList"));
        if (o.materials.isEmpty() && o.packages.isEmpty()) throw new Bad("请选择物料或套餐");
        Map<String, Integer> need = s.consumption(o);
        String lacking = s.shortOf(p, need);
        if (lacking != null) throw new Bad(lacking + "库存不足");
        s.take(p, need, 1);
        o.orderNo = String.format("DD%s%04d", now().replaceAll("\\D", ""), s.nextId());
        o.createDate = now();
        s.orders.add(o);
    }

    /** Adds material lines (AddMaterialListReq) and package lines (addPackageListReq) with a count above 0. */
    private void addLines(Project p, Order o, List<JsonObject> materials, List<JsonObject> packs) {
        for (JsonObject m : materials) {
            String code = str(m, "materialCode");
            if (Store.stock(p.materials, code) == null) throw new Bad("物料不存在：" + code);
            addLine(o.materials, code, count(str(m, "materialNum")), str(m, "metalPrices"));
        }
        for (JsonObject k : packs) addLine(o.packages, pack(str(k, "packageCode")).packageCode, count(str(k, "packageNum")), "");
    }

    private static void addLine(List<Line> lines, String code, int num, String metalPrices) {
        if (num == 0) return;
        Line l = Store.line(lines, code);
        if (l == null) lines.add(new Line(code, num, metalPrices));
        else l.num += num;
    }

    // ---- orders

    private void orderList(JsonObject r, Map<String, Object> res) {
        Session se = session(str(r, "serialNumber"));
        if (!se.proNumber.equals(str(r, "proNumber")) || !se.cityCode.equals(str(r, "cityCode"))
                || !se.branchCode.equals(str(r, "branchCode"))) {
            throw new Bad("场次与项目、城市或支行不符");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : s.orders) {
            if (!o.serialNumber.equals(se.serialNumber)) continue;
            List<Object> lines = new ArrayList<>();
            for (Line l : o.materials) {
                lines.add(map("materialCode", l.code, "materialName", s.materialName(l.code), "materialNum", String.valueOf(l.num),
                        "metalPrices", l.metalPrices));
            }
            list.add(0, map("orderNo", o.orderNo, "createDate", o.createDate, "branchName", s.branchName(o.branchCode),
                    "cityName", s.cityName(o.cityCode), "remark", o.remark, "integral", String.valueOf(s.points(o)),
                    "orderInfoList", lines, "integralList", cards(o)));
        }
        res.put("orderList", list);
    }

    private void deleteOrder(JsonObject r) {
        Order o = order(r);
        if (s.account(str(r, "account")) == null) throw new Bad("账号不存在");
        Project p = openProject(o.proNumber);
        s.take(p, s.consumption(o), -1);
        s.orders.remove(o);
    }

    private void orderInfo(JsonObject r, Map<String, Object> res) {
        Order o = s.order(str(r, "orderNo"));
        if (o == null) throw new Bad("订单不存在");
        List<Object> packs = new ArrayList<>();
        for (Line l : o.packages) {
            Pack k = s.pack(l.code);
            packs.add(map("packageId", k.packageId, "packageCode", k.packageCode, "packageName", k.packageName,
                    "packageNum", String.valueOf(l.num), "isMatte", 0, "Integral", k.packageIntegral));
        }
        res.put("integralList", cards(o));
        res.put("packageList", packs);
        res.put("integeralTypeList", s.integralTypes);
        res.put("remark", o.remark);
    }

    /** Applies the edit of PromoOderDetailActivity; stock moves by the difference of old and new counts. */
    private void updateOrder(JsonObject r) {
        Order o = order(r);
        Project p = openProject(o.proNumber);
        Order edited = new Order();
        for (Line l : o.materials) edited.materials.add(new Line(l.code, l.num, l.metalPrices));
        for (Line l : o.packages) edited.packages.add(new Line(l.code, l.num, l.metalPrices));
        for (Card c : o.cards) {
            Card copy = new Card();
            copy.cardNo = c.cardNo;
            copy.integralType = c.integralType;
            copy.integral = c.integral;
            edited.cards.add(copy);
        }
        for (JsonObject c : objects(r, "cardList")) {
            Card card = null;
            for (Card k : edited.cards) if (k.cardNo.equals(str(c, "cardNo"))) card = k;
            if (card == null) throw new Bad("订单中没有POS单" + str(c, "cardNo"));
            card.integralType = integralType(str(c, "integralType"));
            card.integral = String.valueOf(count(str(c, "integral")));
        }
        change(edited.packages, objects(r, "packageList"), "packageCode", "packageNum", "packageNumLast");
        change(edited.materials, objects(r, "materialList"), "materialCode", "materialNum", "materialNumLast");
        addLines(p, edited, objects(r, "addMaterialList"), objects(r, "addPackageList"));
        if (edited.materials.isEmpty() && edited.packages.isEmpty()) throw new Bad("订单至少保留一项物料或套餐");
        Map<String, Integer> need = s.consumption(edited);
        for (Map.Entry<String, Integer> e : s.consumption(o).entrySet()) need.merge(e.getKey(), -e.getValue(), Integer::sum);
        String lacking = s.shortOf(p, need);
        if (lacking != null) throw new Bad(lacking + "库存不足");
        s.take(p, need, 1);
        o.materials = edited.materials;
        o.packages = edited.packages;
        o.cards = edited.cards;
        if (r.has("remark")) o.remark = str(r, "remark");
    }

    /** Sets each named line from its old count to its new count; 0 removes the line. */
    private static void change(List<Line> lines, List<JsonObject> changes, String codeKey, String oldKey, String newKey) {
        for (JsonObject c : changes) {
            Line l = Store.line(lines, str(c, codeKey));
            if (l == null) throw new Bad("订单中没有" + str(c, codeKey));
            if (l.num != count(str(c, oldKey))) throw new Bad("订单已变化，请刷新后再修改");
            l.num = count(str(c, newKey));
            if (l.num == 0) lines.remove(l);
        }
    }

    // ---- images

    private void upload(JsonObject r, String owner) {
        String text = str(r, "image");
        if (text.startsWith("data:")) text = text.substring(text.indexOf(',') + 1);
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new Bad("图片数据不正确");
        }
        if (data.length == 0) throw new Bad("图片不能为空");
        boolean png = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        s.images.add(new Store.Image("img" + s.nextId(), owner, png ? "png" : "jpg", data));
    }

    private List<Object> images(String owner) {
        List<Object> list = new ArrayList<>();
        for (Store.Image i : s.images) if (i.owner.equals(owner)) list.add(map("url", baseUrl + "img/" + i.id + "." + i.type));
        return list;
    }

    private String cardOwner(String cardNo) {
        if (s.card(cardNo) == null) throw new Bad("卡号不存在");
        return "card:" + cardNo;
    }

    // ---- permission groups

    private void permGroups(Map<String, Object> res) {
        List<Object> list = new ArrayList<>();
        for (PermGroup g : s.permGroups) list.add(map("permGroupCode", g.permGroupCode, "permGroupName", g.permGroupName));
        res.put("permGroupList", list);
    }

    /** Group stock: remaining = total less what the group's projects used; existing = remaining not out at open projects. */
    private void groupStock(JsonObject r, Map<String, Object> res) {
        String code = str(r, "permGroupCode");
        if (!"666".equals(code) && s.permGroup(code) == null) throw new Bad("项目组不存在");
        Map<String, int[]> rows = new LinkedHashMap<>();
        for (PermGroup g : s.permGroups) {
            if (!"666".equals(code) && !g.permGroupCode.equals(code)) continue;
            for (Stock st : g.stock) {
                int[] row = rows.computeIfAbsent(st.materialCode, k -> new int[3]);
                row[0] += st.materialSum;
                row[1] += st.materialSum;
                row[2] += st.materialSum;
            }
            for (Project p : s.projects) {
                if (!p.permGroupCode.equals(g.permGroupCode)) continue;
                for (Stock st : p.materials) {
                    int[] row = rows.computeIfAbsent(st.materialCode, k -> new int[3]);
                    row[1] -= st.materialSum - st.remainingNum;
                    row[2] -= p.ended ? st.materialSum - st.remainingNum : st.materialSum;
                }
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, int[]> e : rows.entrySet()) {
            list.add(map("materialCode", e.getKey(), "materialName", s.materialName(e.getKey()), "materialSum", e.getValue()[0],
                    "remainingNum", e.getValue()[1], "existingStock", e.getValue()[2]));
        }
        res.put("materialInfoList", list);
    }

    private void totalExchange(JsonObject r, Map<String, Object> res) {
        String code = str(r, "permGroupCode");
        if (s.permGroup(code) == null) throw new Bad("项目组不存在");
        int[] range = range(str(r, "createTime"), str(r, "endTime"));
        long days = ChronoUnit.DAYS.between(date(range[0]), date(range[1])) + 1;
        int points = 0, count = 0;
        Map<String, Integer> taken = new LinkedHashMap<>();
        for (Order o : s.orders) {
            Project p = s.project(o.proNumber);
            if (p == null || !p.permGroupCode.equals(code) || !in(o.createDate, range)) continue;
            count++;
            points += s.points(o);
            for (Map.Entry<String, Integer> e : s.consumption(o).entrySet()) taken.merge(e.getKey(), e.getValue(), Integer::sum);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : taken.entrySet()) {
            list.add(map("materialCode", e.getKey(), "materialName", s.materialName(e.getKey()), "materialNum", String.valueOf(e.getValue())));
        }
        res.put("totalintegral", points);
        res.put("totalOrder", count);
        res.put("avgTotalIntegral", Math.round(points * 100.0 / days) / 100.0);
        res.put("avgTotalOrder", Math.round(count * 100.0 / days) / 100.0);
        res.put("materialInfoList", list);
    }

    // ---- shared pieces

    private List<Object> sessions(Project p, boolean withPoints) {
        List<Object> list = new ArrayList<>();
        for (Session se : s.sessionsOf(p.proNumber)) {
            Map<String, Object> row = map("serialNumber", se.serialNumber, "proNumber", se.proNumber,
                    "cityCode", se.cityCode, "cityName", s.cityName(se.cityCode), "branchCode", se.branchCode,
                    "branchName", s.branchName(se.branchCode), "createDate", se.createDate,
                    "transactionTime", se.transactionTime, "state", se.state, "closingPrice", se.closingPrice);
            if (withPoints) {
                List<Order> orders = new ArrayList<>();
                for (Order o : s.orders) if (o.serialNumber.equals(se.serialNumber)) orders.add(o);
                row.put("integeralList", pointsByType(orders));
            } else {
                row.put("activeState", 0);
            }
            list.add(0, row);
        }
        return list;
    }

    private List<Object> stockRows(List<Stock> stock) {
        List<Object> list = new ArrayList<>();
        for (Stock st : stock) {
            list.add(map("materialCode", st.materialCode, "materialName", s.materialName(st.materialCode),
                    "materialSum", st.materialSum, "remainingNum", st.remainingNum));
        }
        return list;
    }

    private List<Object> packContents(Pack k) {
        List<Object> list = new ArrayList<>();
        for (Line l : k.materials) {
            list.add(map("materialCode", l.code, "materialName", s.materialName(l.code), "materialNum", String.valueOf(l.num)));
        }
        return list;
    }

    private List<Object> cards(Order o) {
        List<Object> list = new ArrayList<>();
        for (Card c : o.cards) {
            list.add(map("cardNo", c.cardNo, "integralType", c.integralType,
                    "integralName", s.integralType(c.integralType).integralName, "integral", c.integral));
        }
        return list;
    }

    /** Points of the orders summed per integral name. */
    private List<Object> pointsByType(List<Order> orders) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Order o : orders) {
            for (Card c : o.cards) sums.merge(s.integralType(c.integralType).integralName, Integer.parseInt(c.integral), Integer::sum);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sums.entrySet()) list.add(map("integralName", e.getKey(), "integral", String.valueOf(e.getValue())));
        return list;
    }

    private String bankName(Project p) {
        Store.Bank b = s.bank(p.bankCode);
        return b == null ? "" : b.bankName;
    }

    private Project project(String code) {
        Project p = s.project(code);
        if (p == null) throw new Bad("项目不存在");
        return p;
    }

    private Project openProject(String code) {
        Project p = project(code);
        if (p.ended) throw new Bad("项目已结束");
        return p;
    }

    /** The request's project, which must be open and assigned to the request's account. */
    private Project ownProject(JsonObject r) {
        Account a = s.account(str(r, "account"));
        if (a == null) throw new Bad("账号不存在");
        Project p = openProject(str(r, "proNumber"));
        if (!p.proNumber.equals(a.proNumber)) throw new Bad("当前帐号未分配该项目");
        return p;
    }

    /** The named session of the project (or its open one when serial is empty), which must be open. */
    private Session openSession(Project p, String serial) {
        Session se = serial.isEmpty() ? s.openSession(p.proNumber) : s.session(serial);
        if (se == null || !se.proNumber.equals(p.proNumber)) throw new Bad(serial.isEmpty() ? "当前没有进行中的场次" : "场次不存在");
        if (!"1".equals(se.state)) throw new Bad("场次已结束");
        return se;
    }

    private Session session(String code) {
        Session se = s.session(code);
        if (se == null) throw new Bad("场次不存在");
        return se;
    }

    /** The request's order, which must belong to the request's project. */
    private Order order(JsonObject r) {
        Order o = s.order(str(r, "orderNo"));
        if (o == null) throw new Bad("订单不存在");
        if (!o.proNumber.equals(str(r, "proNumber"))) throw new Bad("订单不属于该项目");
        return o;
    }

    private Pack pack(String code) {
        Pack k = s.pack(code);
        if (k == null) throw new Bad("套餐不存在");
        return k;
    }

    private String integralType(String code) {
        if (s.integralType(code) == null) throw new Bad("积分类型不存在");
        return code;
    }

    // ---- JSON, numbers and dates

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) if (x.isJsonObject()) list.add(x.getAsJsonObject());
        }
        return list;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A count: a plain non-negative integer. */
    static int count(String text) {
        if (!text.trim().matches("\\d{1,9}")) throw new Bad("数量或积分不正确：" + text);
        return Integer.parseInt(text.trim());
    }

    static String now() {
        return java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** yyyyMMdd of a date given as yyyyMMdd or yyyy-MM-dd (time after it ignored), -1 if none. */
    static int day(String text) {
        String digits = text == null ? "" : text.replaceAll("\\D", "");
        if (digits.length() < 8) return -1;
        int d = Integer.parseInt(digits.substring(0, 8));
        try {
            date(d);
        } catch (RuntimeException e) {
            return -1;
        }
        return d;
    }

    static LocalDate date(int day) {
        return LocalDate.parse(String.valueOf(day), DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String isoDate(String text, String what) {
        int d = day(text);
        if (d < 0) throw new Bad(what + "格式不正确");
        return date(d).toString();
    }

    /** Both ends required, start not after end. */
    static int[] range(String from, String to) {
        int a = day(from), b = day(to);
        if (a < 0 || b < 0) throw new Bad("请选择开始和结束日期");
        if (a > b) throw new Bad("开始日期不能晚于结束日期");
        return new int[]{a, b};
    }

    static boolean in(String date, int[] range) {
        int d = day(date);
        return d >= range[0] && d <= range[1];
    }
}
