/*
 * Plays the AIR runtime under Robolectric so call sequences can be tried by hand; nothing is
 * asserted. Setting up AppEntry first matters: FREContext.getActivity returns the activity that
 * AppEntry.onCreate gave the shared wrapper, and BaseFunction.call hands that activity to the sdk
 * methods. Events reach the printing listener only while the main looper is idled.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/*
 * 宿主示例（不是测试）：在 Robolectric 下只做 AIR 运行时那一部分。建好 AIR 主 Activity（桩 AppEntry），
 * 按类名加载 UcSdkExtension，initialize()、createContext，取 "ANEUtils"，对 -Dcalls 文件的每行 `name {json}`
 * 调用一次并打印到达的 StatusEvent（其间空转主线程 looper，等后台请求完成），最后 stop 并 destroy Activity。
 * 运行方法见 README。
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        ActivityController<AppEntry> activity = Robolectric.buildActivity(AppEntry.class).setup();
        FREExtension extension = (FREExtension) Class.forName("com.uc.Extension.UcSdkExtension").newInstance();
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setStatusEventListener((code, level) -> System.out.println("StatusEvent " + code + " " + level));
        FREFunction function = context.getFunctions().get("ANEUtils");

        // The calls system property must name a UTF-8 file with one call per line.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits at the first space only, so the JSON may contain spaces: sdkLogin alone gives
            // name sdkLogin and JSON {}, and sdkPayWithParams {"amount":"6"} gives that object.
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            String json = space < 0 ? "{}" : line.substring(space + 1);
            System.out.println("> " + line);
            FREObject result = function.call(context, new FREObject[]{FREObject.newObject(name), FREObject.newObject(json)});
            System.out.println("result " + (result == null ? null : result.getAsString()));
            // Gives background requests about one second (20 × 50 ms) to post their events; later
            // events print under a following line or not at all.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
        activity.pause().stop().destroy();
    }
}
