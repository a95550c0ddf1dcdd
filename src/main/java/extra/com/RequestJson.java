/*
 * Builds a JSON string shaped {"req":{"checkno":…,"packegnamme":…}} from the given check number
 * and package name.
 */
package extra.com;

import org.json.JSONObject;

public final class RequestJson
{
    public static  String buildRequest(String checkNo, String pkgname) {
        JSONObject root = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("checkno", checkNo);
            req.put("packegnamme", pkgname);
            root.put("req", req);
        }
        catch (Exception ex) {}
        return root.toString();
    }

}
