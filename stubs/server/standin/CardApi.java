/*
 * Stand-in for the app's backend, which does not exist here (see README).
 * CardApi: the Retrofit API (ZxService) under /carHouseKeeper/app/..., answering
 * {code, desc, data, totalRow}; code "200" = success, "201" = token never issued, "400" = bad input.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.MainApi.Bad;
import standin.Store.MemberCard;

import static standin.MainApi.day;
import static standin.MainApi.map;
import static standin.MainApi.now;
import static standin.MainApi.str;

final class CardApi {

    private final Store s;

    CardApi(Store s) {
        this.s = s;
    }

    Map<String, Object> handle(String path, JsonObject r) {
        try {
            if ("app/getToken".equals(path)) {
                // The body is RSA-encrypted with a key whose private half is not here: any non-empty jsonData will do.
                if (str(r, "jsonData").isEmpty()) throw new Bad("jsonData不能为空");
                String token = UUID.randomUUID().toString().replace("-", "");
                s.tokens.add(token);
                return answer("获取token成功", token, 0);
            }
            String token = str(r, "token");
            if (!token.isEmpty() && !s.tokens.contains(token)) {
                return map("code", "201", "desc", "token无效，请重新获取", "totalRow", 0);
            }
            JsonElement data = r.get("jsonData");
            if (data == null || !data.isJsonObject()) throw new Bad("jsonData不能为空");
            JsonObject d = data.getAsJsonObject();
            switch (path) {
                case "app/manage/listCardByAppUser": return list(d);
                case "app/manage/cardStorage": return storage(d);
                case "app/manage/cardSupplement": return supplement(d);
                default: return null;
            }
        } catch (Bad e) {
            return map("code", "400", "desc", e.getMessage(), "totalRow", 0);
        }
    }

    /** The app user's cards scanned within the dates (an empty bound is open), newest first, one page. */
    private Map<String, Object> list(JsonObject d) {
        String user = str(d, "appUser");
        if (user.isEmpty()) throw new Bad("appUser不能为空");
        int from = day(str(d, "scanTimeFrom")), to = day(str(d, "scanTimeTo"));
        List<MemberCard> found = new ArrayList<>();
        for (MemberCard c : s.cards) {
            int scan = day(c.scanTime);
            if (c.appUser.equals(user) && (from < 0 || scan >= from) && (to < 0 || scan <= to)) found.add(0, c);
        }
        found.sort((x, y) -> y.scanTime.compareTo(x.scanTime));
        int page = Math.max(1, d.has("page") ? d.get("page").getAsInt() : 1);
        int size = d.has("pageSize") ? d.get("pageSize").getAsInt() : 0;
        List<MemberCard> rows = size <= 0 ? found
                : found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size));
        return answer("查询成功", new ArrayList<>(rows), found.size());
    }

    /** Records a scanned card with the fields CardStorage sends; the scan time is now. */
    private Map<String, Object> storage(JsonObject d) {
        String number = str(d, "cardNumber").trim();
        if (number.isEmpty()) throw new Bad("卡号不能为空");
        if (str(d, "appUser").isEmpty()) throw new Bad("appUser不能为空");
        if (s.card(number) != null) throw new Bad("该卡已录入：" + number);
        MemberCard c = new MemberCard();
        c.cardNumber = number;
        c.appUser = str(d, "appUser");
        c.scanTime = now();
        c.lastUpdateTime = c.scanTime;
        c.batchName = str(d, "batchName");
        c.batchCode = str(d, "batchCode");
        c.batchNote = str(d, "batchNote");
        c.branchName = str(d, "branchName");
        c.provinceName = str(d, "provinceName");
        c.groupName = str(d, "groupName");
        c.permissionGroupCode = str(d, "permissionGroupCode");
        s.cards.add(c);
        return answer("录入成功", number, 0);
    }

    /** Stores the member's name, phone, balance and points; the card's status becomes 4. */
    private Map<String, Object> supplement(JsonObject d) {
        MemberCard c = s.card(str(d, "cardNumber"));
        if (c == null) throw new Bad("卡号不存在");
        String balance = str(d, "balance").trim(), points = str(d, "integralPoint").trim();
        if (!balance.matches("\\d+(\\.\\d+)?") || !points.matches("\\d+(\\.\\d+)?")) throw new Bad("积分数和点数必须是数字");
        c.customerName = str(d, "customerName");
        c.telephone = str(d, "telphone");
        c.balance = balance;
        c.integralPoint = points;
        c.lastUpdateTime = now();
        c.cardStatus = 4;
        return answer("补全信息成功", c.cardNumber, 0);
    }

    private static Map<String, Object> answer(String desc, Object data, int totalRow) {
        return map("code", "200", "desc", desc, "data", data, "totalRow", totalRow);
    }
}
