/*
 * Draws a team panel and optional on-screen direction arrows each frame for the usernames in the
 * configured recipient list. render looks up each name among the client world's players through
 * findPlayer and stores what it finds in three per-name maps. Names that are not found fall back
 * to those maps, or to SOS coordinates from the TeamProtocol. Arrows are drawn from the stored
 * positions before the HUD-enabled check, so they appear even when the panel is off. The panel is
 * sized, clamped to the screen, then drawn top to bottom: title, header, own line, optional
 * translation line, and teammate lines.
 */
package com.obtatro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_742;

/**
 * 团队队友 HUD 渲染器（Tab 列表风格）。
 *
 * <p>在每帧渲染时，从世界中查找配置的队友玩家，
 * 显示每个队友的状态（在线/离线）。只需添加队友用户名即可。
 *
 * <p>风格：类似原版 Tab 列表，有深色背景、彩色左边框、
 * 圆形在线/离线指示器、清晰的表头。
 *
 * <pre>
 *  ┌─────────────────────────────┐
 *  │  TE+                        │ ← 标题
 *  │  User | Coords | Dist       │ ← 表头
 *  │  ───────────────────────    │ ← 分隔线
 *  │  ● You | 123 64 -789        │ ← 自己
 *  │    Nether: 15 ~ -98         │   下界转换
 *  │  ● Mate1 | 456 64 789 | 2m  │ ← 在线队友
 *  │  ● Mate2 | hidden           │ ← 隐藏坐标
 *  │  ● Mate3 | ??? | ?          │ ← 离线
 *  └─────────────────────────────┘
 * </pre>
 *
 * 仅在当前会话中记住离线队友上次的坐标、距离和位置。
 */
public class TeamHudRenderer {

    private final ConfigManager configManager;
    /**
     * Keyed by configured username and written only when findPlayer finds that name, so a teammate
     * who drops out of the world keeps the values from the last frame they were seen, for as long
     * as this renderer lives.
     */
    private final Map<String, String> lastKnownCoords = new HashMap<>();
    private final Map<String, Integer> lastKnownDist = new HashMap<>();
    /**
     * Also read by renderArrows, which is why arrows keep pointing at a teammate's last seen spot
     * after they leave.
     */
    private final Map<String, class_2338> lastKnownPos = new HashMap<>();

    public TeamHudRenderer(ConfigManager configManager) {
        this.configManager = configManager;
    }

    /**
     * 在游戏内 HUD 上渲染队友列表和方向箭头。
     */
    public void render(class_332 ctx, class_310 client) {
        ModConfig config = configManager.getConfig();
        // Both the local entity and the world are dereferenced below, so drawing stops entirely
        // until both exist.
        if (client.field_1724 == null || client.field_1687 == null) return;
        if (client.field_1690.field_1842) return;

        class_2338 myPos = client.field_1724.method_24515();
        List<String> teammates = configManager.getRecipients();

        // ---- 收集队友状态 ----
        List<TeammateEntry> online = new ArrayList<>();
        List<TeammateEntry> offline = new ArrayList<>();

        // Collection runs before the arrow and HUD-enabled checks, so the last-known maps stay
        // current even when the panel is hidden.
        for (String name : teammates) {
            PlayerInfo info = findPlayer(client, name, myPos);
            if (info != null) {
                lastKnownCoords.put(name, info.coords);
                lastKnownDist.put(name, info.distance);
                lastKnownPos.put(name, info.pos);
                online.add(new TeammateEntry(name, info.coords, info.distance, true));
            } else {
                // Defaults for a name never seen this session: "???" as coordinates and -1 as
                // distance, which the teammate line later prints as "?".
                String lc = lastKnownCoords.getOrDefault(name, "???");
                int ld = lastKnownDist.getOrDefault(name, -1);
                TeamProtocol proto = ObtaTroMod.getTeamProtocol();
                if (proto != null) {
                    String sosC = proto.getSOSCoords(name);
                    // SOS coordinates from the protocol replace the remembered ones and get an "
                    // SOS!" suffix; the distance stays the remembered value.
                    if (sosC != null) lc = sosC + " SOS!";
                }
                offline.add(new TeammateEntry(name, lc, ld, false));
            }
        }

        // ---- 方向箭头（即使 HUD 关闭也渲染） ----
        if (config.isShowDirectionArrows()) {
            renderArrows(ctx, client, teammates, myPos);
        }

        if (!config.isHudEnabled()) return;

        class_327 tr = client.field_1772;
        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();

        boolean showCoords = config.isShowCoordsToTeammates();

        // ---- 排版配置 ----
        final int LINE_H = 11;     // 行高（适合中等缩放）
        final int CIRCLE_R = 2;   // 状态圆点半径

        List<TeammateEntry> sorted = new ArrayList<>();
        // Online teammates come first, then offline ones, each group in the configured list order.
        sorted.addAll(online);
        sorted.addAll(offline);

        // 判断当前维度（影响颜色）
        boolean inNether = client.field_1687.method_27983().method_29177().method_12832().equals("the_nether");
        // Any dimension that is neither of these two is treated as the End, for both the accent
        // colour and the dimension tag.
        boolean inOverworld = client.field_1687.method_27983().method_29177().method_12832().equals("overworld");

        // ---- 维度调色板 ----
        // 强调色:   下界 -> 橙色, 主世界 -> 青色, 末地 -> 紫色

        // ---- 计算尺寸 ----
        // 基于实际行数计算高度，防止 HUD 超出屏幕
        int nLines = 4 // 标题 + 表头 + 分隔线 + 自己
                + Math.max(1, sorted.size()) // 队友（无队友时为 1 行 "No teammates"）
                + 1 // 上下间距
                + online.size(); // 下界转换行
        // Worked example with two online and one offline teammate: 4 + 3 + 1 + 2 = 10 lines, so 10
        // * 11 + 6 = 116 pixels.
        int hudHeight = nLines * LINE_H + 6;
        int hudWidth = showCoords ? 180 : 120;

        // hudX marks the panel's right edge: with hudX 0.98 on a 400-wide screen and coordinates
        // shown, 392 - 180 = 212.
        int baseX = (int) (config.getHudX() * screenW) - hudWidth; // 右对齐
        int baseY = (int) (config.getHudY() * screenH);

        // 限制 HUD 在屏幕范围内
        baseX = Math.max(2, Math.min(screenW - hudWidth - 2, baseX));
        // Math.max is applied last, so on a screen shorter or narrower than the panel it pins to 2
        // rather than going negative.
        baseY = Math.max(2, Math.min(screenH - hudHeight - 2, baseY));

        // ---- 背景 ----
        // 深色半透明背景
        ctx.method_25294(baseX - 4, baseY - 4, baseX + hudWidth + 4, baseY + hudHeight + 2, 0xB0000000);

        // 边框（左侧色条）
        int accentColor;
        if (inNether) accentColor = 0xFFFF6600;        // 橙色（下界）
        else if (inOverworld) accentColor = 0xFF00CCFF;  // 青色（主世界）
        else accentColor = 0xFFCC55FF;                    // 紫色（末地）

        // A 2-pixel strip inside the background's left padding, drawn in the dimension colour.
        ctx.method_25294(baseX - 4, baseY - 4, baseX - 2, baseY + hudHeight + 2, accentColor);

        int y = baseY;

        // ---- 标题 ----
        ctx.method_51439(tr, class_2561.method_43470("TE+"), baseX, y, accentColor, true);
        y += LINE_H;

        // ---- 表头 ----
        if (showCoords) {
            ctx.method_51439(tr, class_2561.method_43470("User | Coords | Dist"), baseX, y, 0xFF888888, true);
        } else {
            ctx.method_51439(tr, class_2561.method_43470("User | Dist"), baseX, y, 0xFF888888, true);
        }
        y += LINE_H;

        // ---- 分隔线 ----
        ctx.method_25294(baseX, y - 2, baseX + hudWidth, y - 1, (accentColor & 0x00FFFFFF) | 0x60000000);

        // ---- 自己 ----
        // 状态圆点（在线 = 绿色，与队友一致）
        drawCircle(ctx, baseX, y + 2, 0xFF55FF55);

        String dimTag = inNether ? " [Nether]" : inOverworld ? "" : " [End]";
        String youLine;
        if (showCoords) {
            youLine = " You | " + myPos.method_10263() + " " + myPos.method_10264() + " " + myPos.method_10260() + dimTag;
        } else {
            youLine = " You" + dimTag;
        }
        // Text starts CIRCLE_R * 3 = 6 pixels right of the dot, which is 4 pixels wide.
        ctx.method_51439(tr, class_2561.method_43470(youLine), baseX + CIRCLE_R * 3, y, 0xFFFFFFFF, true);
        y += LINE_H;

        // ---- 下界转换（仅在自己行下方） ----
        if (showCoords && config.isShowNetherTranslation() && (inOverworld || inNether)) {
            String transLabel;
            if (inOverworld) {
                // Floor division, as the game maps blocks between dimensions: x = -15 gives -2 and
                // x = 15 gives 1.
                int tx = Math.floorDiv(myPos.method_10263(), 8);
                int tz = Math.floorDiv(myPos.method_10260(), 8);
                transLabel = "  Nether: " + tx + " ~ " + tz;
            } else {
                // Nether to overworld multiplies by 8, so a Nether x of 15 prints as 120.
                int tx = myPos.method_10263() * 8;
                int tz = myPos.method_10260() * 8;
                transLabel = "  Overworld: " + tx + " ~ " + tz;
            }
            ctx.method_51439(tr, class_2561.method_43470(transLabel), baseX, y, 0xFFFF8855, true);
            y += LINE_H;
        }

        // ---- 队友 ----
        if (sorted.isEmpty()) {
            ctx.method_51439(tr, class_2561.method_43470("  No teammates"), baseX, y, 0xFF666666, true);
        } else {
            for (TeammateEntry e : sorted) {
                // 状态圆点
                int cc = e.online ? 0xFF55FF55 : 0xFFFF5555;
                drawCircle(ctx, baseX, y + 2, cc);

                // 距离与坐标文字
                String distStr = e.distance >= 0 ? e.distance + "m" : "?";
                // Looked up per entry because the hidden flag is stored per teammate name in the
                // protocol.
                TeamProtocol proto = ObtaTroMod.getTeamProtocol();
                // A hidden flag from the protocol overrides showCoords, and a hidden entry also
                // omits the distance and the translation line.
                boolean coordsHidden = proto != null && proto.isCoordsHidden(e.name);
                String line;
                if (showCoords && !coordsHidden) {
                    line = " " + e.name + " | " + e.coords + " | " + distStr;
                } else if (coordsHidden) {
                    line = " " + e.name + " | hidden";
                } else {
                    line = " " + e.name + " | " + distStr;
                }

                int tc = e.online ? 0xFFFFFFFF : 0xFF999999;
                ctx.method_51439(tr, class_2561.method_43470(line), baseX + CIRCLE_R * 3, y, tc, true);
                y += LINE_H;

                // 队友的下界转换
                if (showCoords && !coordsHidden && e.online && config.isShowNetherTranslation() && (inOverworld || inNether)) {
                    // For online entries this map was filled earlier in this same call, so it
                    // holds their current position.
                    class_2338 tPos = lastKnownPos.get(e.name);
                    if (tPos != null) {
                        String tl;
                        if (inOverworld) {
                            tl = "    Nether: " + Math.floorDiv(tPos.method_10263(), 8) + " ~ " + Math.floorDiv(tPos.method_10260(), 8);
                        } else {
                            tl = "    OW: " + (tPos.method_10263() * 8) + " ~ " + (tPos.method_10260() * 8);
                        }
                        ctx.method_51439(tr, class_2561.method_43470(tl), baseX, y, 0xFFFF8855, true);
                        y += LINE_H;
                    }
                }
            }
        }
    }

    /**
     * 绘制 4x4 填充圆点。
     */
    private void drawCircle(class_332 ctx, int x, int y, int color) {
        // 4x4 圆形模式（按像素绘制）
        ctx.method_25294(x + 1, y,     x + 3, y + 1, color);
        // Three fills give a 4x4 dot with its corners cut: a 2-wide top row, a 4-wide middle two
        // rows and a 2-wide bottom row.
        ctx.method_25294(x,     y + 1, x + 4, y + 3, color);
        ctx.method_25294(x + 1, y + 3, x + 3, y + 4, color);
    }

    /**
     * 在屏幕底部渲染方向箭头，
     * 指向队友最后已知的位置。
     */
    private void renderArrows(class_332 ctx, class_310 client,
                              List<String> teammates, class_2338 myPos) {
        if (client.field_1724 == null) return;

        int screenW = client.method_22683().method_4486();
        int screenH = client.method_22683().method_4502();
        int centerX = screenW / 2;
        int arrowY = screenH - 30;

        class_327 tr = client.field_1772;

        for (String name : teammates) {
            class_2338 pos = lastKnownPos.get(name);
            // Only names seen at least once this session get an arrow.
            if (pos == null) continue;

            double dx = pos.method_10263() - myPos.method_10263();
            double dz = pos.method_10260() - myPos.method_10260();
            double dist = Math.sqrt(dx * dx + dz * dz);

            // Distance uses x and z only; teammates within 3 blocks horizontally get no arrow.
            if (dist < 3) continue;

            // 计算相对于玩家朝向的角度
            double targetYaw = Math.toDegrees(Math.atan2(-dx, dz));
            float playerYaw = client.field_1724.method_36454();
            double rel = targetYaw - playerYaw;
            // 归一化为 -180..180
            rel = ((rel + 180) % 360 + 360) % 360 - 180;

            // 映射到屏幕 X（FOV ~90 度用于箭头放置）
            double fov = 90.0;
            int arrowX;
            if (rel >= -fov && rel <= fov) {
                // Linear placement within +-90 degrees: on a 400-wide screen, 45 degrees gives 200
                // + 0.5 * 180 = 290.
                arrowX = centerX + (int) (rel / fov * (screenW / 2 - 20));
            } else if (rel > 0) {
                arrowX = screenW - 12; // 右边缘
            } else {
                arrowX = 12; // 左边缘
            }

            // Keeps the 8-pixel-wide arrow on screen even on very narrow windows.
            arrowX = Math.max(10, Math.min(screenW - 10, arrowX));

            // 绘制箭头（像素艺术三角形）
            int color = 0xFF55FF55;

            // 箭头主体（倒三角形）
            ctx.method_25294(arrowX - 4, arrowY,         arrowX + 4, arrowY + 2, color);
            ctx.method_25294(arrowX - 3, arrowY + 2,     arrowX + 3, arrowY + 4, color);
            ctx.method_25294(arrowX - 2, arrowY + 4,     arrowX + 2, arrowY + 6, color);
            ctx.method_25294(arrowX - 1, arrowY + 6,     arrowX + 1, arrowY + 8, color);

            // 标签: 名字 + 距离
            String label = name + " " + (int) dist + "m";
            int labelW = tr.method_1727(label);
            // Centres the label over the arrow, then clamps it so its full measured width stays on
            // screen.
            int labelX = Math.max(2, Math.min(screenW - labelW - 2, arrowX - labelW / 2));

            ctx.method_51439(tr, class_2561.method_43470(label), labelX, arrowY - 10, color, true);
        }
    }

    /**
     * 通过用户名在客户端世界中查找队友。
     */
    private PlayerInfo findPlayer(class_310 client, String name, class_2338 myPos) {
        if (client.field_1687 == null) return null;
        for (class_742 player : client.field_1687.method_18456()) {
            // Matches the exact name string, case included, and returns the first player that
            // matches.
            if (player.method_5477().getString().equals(name)) {
                class_2338 pos = player.method_24515();
                String coords = pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
                // The square root of method_10262 is truncated to a whole number of blocks.
                int dist = (int) Math.sqrt(myPos.method_10262(pos));
                return new PlayerInfo(coords, dist, pos);
            }
        }
        return null;
    }

    // ---- 内部记录 ----
    private record PlayerInfo(String coords, int distance, class_2338 pos) {}
    /**
     * online picks the dot and text colours and whether a translation line may follow; distance -1
     * means unknown.
     */
    private record TeammateEntry(String name, String coords, int distance, boolean online) {}
}
