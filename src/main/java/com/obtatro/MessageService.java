package com.obtatro;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Service for sending location information to recipients.
 */
public class MessageService {

    /**
     * Sends location information to all configured recipients via whisper commands.
     * Also attempts to send a Discord webhook if discordOnCoords is enabled.
     *
     * @param client     The Minecraft client instance
     * @param location   The location information to send
     * @param recipients The list of usernames to send to
     * @return List of whisper commands that were sent
     */
    public List<String> sendLocationToRecipients(
            class_310 client,
            LocationInfo location,
            List<String> recipients
    ) {
        // A null or empty list posts a chat notice and returns an immutable empty list.
        if (recipients == null || recipients.isEmpty()) {
            notifyNoRecipients(client);
            return List.of();
        }

        String message = location.format();
        List<String> sentCommands = new ArrayList<>();

        for (String recipient : recipients) {
            // sendWhisper skips null or blank names, so the result can be shorter than recipients.
            // Duplicate names are whispered twice.
            String command = sendWhisper(client, recipient, message);
            if (command != null) {
                sentCommands.add(command);
            }
        }

        // The confirmation and the webhook happen only when at least one whisper was sent, and
        // field_1724 is non-null.
        if (!sentCommands.isEmpty() && client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43469("obtatro.message.location_shared", sentCommands.size()),
                    true
            );

            // Optionally post the coordinates to the Discord webhook
            ModConfig cfg = ObtaTroMod.getConfigManager().getConfig();
            // The webhook needs both the flag and a non-blank URL.
            if (cfg.isDiscordOnCoords() && !cfg.getDiscordWebhookUrl().isBlank()) {
                String server = ObtaTroMod.getConfigManager().getCurrentServerAddress();

                // Pass individual raw coordinates from the LocationInfo record
                DiscordWebhook.sendCoords(
                        cfg.getDiscordWebhookUrl(),
                        client.field_1724.method_5477().getString(),
                        server,
                        location.x(),
                        location.y(),
                        location.z(),
                        location.dimension()
                );
            }
        }

        return sentCommands;
    }

    /**
     * Sends a whisper message to a single recipient.
     *
     * @param client    The Minecraft client instance
     * @param recipient The username to send to
     * @param message   The message to send
     * @return The whisper command that was sent, or null if sending failed
     */
    public String sendWhisper(class_310 client, String recipient, String message) {
        // Null means nothing was sent, and callers leave it out of their counts.
        if (client.field_1724 == null || recipient == null || recipient.isBlank()) {
            return null;
        }

        // Format the whisper command
        String command = String.format("w %s %s", recipient, message);

        // Send the command via the network handler
        client.field_1724.field_3944.method_45730(command);

        // The returned command has no leading slash, the same form that was handed to
        // method_45730.
        return command;
    }

    /**
     * Generates whisper commands without sending them (for preview/text field mode).
     *
     * @param location   The location information to send
     * @param recipients The list of usernames to send to
     * @return List of whisper commands that would be sent
     */
    public List<String> generateWhisperCommands(LocationInfo location, List<String> recipients) {
        if (recipients == null || recipients.isEmpty()) {
            return List.of();
        }

        String message = location.format();
        List<String> commands = new ArrayList<>();

        for (String recipient : recipients) {
            if (recipient != null && !recipient.isBlank()) {
                // Uses the same "w %s %s" format and blank-name rule as sendWhisper; keep them in
                // step.
                commands.add(String.format("w %s %s", recipient, message));
            }
        }

        return commands;
    }

    /**
     * Displays a message when no recipients are configured.
     *
     * @param client The Minecraft client instance
     */
    public void notifyNoRecipients(class_310 client) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(
                    class_2561.method_43471("obtatro.message.no_recipients"),
                    false // Display in chat
            );
        }
    }

    /**
     * Sends location information to global chat.
     *
     * @param client   The Minecraft client instance
     * @param location The location information to send
     */
    public void sendLocationGlobal(class_310 client, LocationInfo location) {
        // Without field_1724 nothing is sent and no confirmation is shown.
        if (client.field_1724 == null) {
            return;
        }

        String message = location.format();

        // Send as a regular chat message to global chat
        client.field_1724.field_3944.method_45729(message);

        // Display confirmation
        client.field_1724.method_7353(
                class_2561.method_43471("obtatro.message.location_shared_global"),
                true // Display in action bar
        );
    }
}
