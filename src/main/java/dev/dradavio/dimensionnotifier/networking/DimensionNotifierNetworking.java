/*
 * Declares a server-to-client play payload that carries a dimension id and block coordinates, and
 * sends it to players. initialize has to run before any send so that the payload type and codec
 * are registered. sendDimensionChange builds the payload from a BlockPos. It then either passes it
 * to the installed test hooks or sends it, but only if the client has declared it can receive this
 * type. Players without that support are skipped silently.
 */
package dev.dradavio.dimensionnotifier.networking;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class DimensionNotifierNetworking {

    /**
     * Volatile so that hooks set or cleared on one thread are seen on another. Each method reads
     * the field once into a local, so the null check and the call use the same value.
     */
    private static volatile TestHooks testHooks;

    private DimensionNotifierNetworking() {
    }

    public static void initialize() {
        PayloadTypeRegistry.clientboundPlay()
                .register(DimensionChangePayload.TYPE, DimensionChangePayload.CODEC);
    }

    public static boolean clientCanReceiveDimensionChange(ServerPlayer player) {
        TestHooks hooks = testHooks;
        if (hooks != null) {
            return hooks.clientCanReceiveDimensionChange(player);
        }

        return ServerPlayNetworking.canSend(player, DimensionChangePayload.TYPE);
    }

    public static void sendDimensionChange(ServerPlayer player, String dimensionId, BlockPos coordinates) {
        DimensionChangePayload payload = new DimensionChangePayload(
                dimensionId,
                coordinates.getX(),
                coordinates.getY(),
                coordinates.getZ()
        );

        TestHooks hooks = testHooks;
        // With hooks installed, the payload is recorded before any capability check, so tests see
        // every attempted send.
        if (hooks != null) {
            hooks.recordDimensionChange(player, payload);
            return;
        }

        // Skipping here keeps the payload from reaching clients that have not registered this
        // type.
        if (!clientCanReceiveDimensionChange(player)) {
            return;
        }

        ServerPlayNetworking.send(player, payload);
    }

    static void setTestHooks(TestHooks hooks) {
        testHooks = hooks;
    }

    static void clearTestHooks() {
        testHooks = null;
    }

    // When set, replaces the real networking calls so sends can be observed without a client.
    interface TestHooks {
        boolean clientCanReceiveDimensionChange(ServerPlayer player);

        void recordDimensionChange(ServerPlayer player, DimensionChangePayload payload);
    }

    public record DimensionChangePayload(String dimensionId, int x, int y, int z) implements CustomPacketPayload {
        public static final Type<DimensionChangePayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dimension_notifier", "dimension_change")
        );

        /**
         * write and read must handle fields in the same order: a UTF string, then the ints x, y
         * and z. Changing one side alone would misread the whole payload.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DimensionChangePayload> CODEC = StreamCodec.ofMember(
                DimensionChangePayload::write,
                DimensionChangePayload::read
        );

        /**
         * Rebuilds the position from the ints, so a payload with x=10, y=64, z=-5 gives
         * BlockPos(10, 64, -5).
         */
        public BlockPos coordinates() {
            return new BlockPos(x, y, z);
        }

        private void write(RegistryFriendlyByteBuf buffer) {
            buffer.writeUtf(dimensionId);
            buffer.writeInt(x);
            buffer.writeInt(y);
            buffer.writeInt(z);
        }

        private static DimensionChangePayload read(RegistryFriendlyByteBuf buffer) {
            return new DimensionChangePayload(
                    buffer.readUtf(),
                    buffer.readInt(),
                    buffer.readInt(),
                    buffer.readInt()
            );
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
