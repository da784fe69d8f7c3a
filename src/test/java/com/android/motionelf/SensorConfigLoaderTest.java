package com.android.motionelf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.motionelf.stub.KeyMappingDaemon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 8-byte daemon packets a game's cfg turns into (GAPS G(6)), as the daemon receives them. */
@RunWith(RobolectricTestRunner.class)
public class SensorConfigLoaderTest extends ServiceTestBase {
	@Test
	public void eachKeyCodeAndStickIsEncodedForTheDaemon() throws Exception {
		writeCfg("com.demo.all",
				"0,0.5,0.25,1,1",        // tap at x, y (256ths)
				"1,0.5,0.5,260,1",       // hold; bit 0x100 (not up) is dropped from the code
				"2,0.5,0.5,2,10",        // repeat: 8, 100/count-8
				"3,0.5,0.5,3,300",       // delay: count little-endian in x, y
				"4,0.5,0.5,11,1",        // swipes from the centre: 11 left, 14 down
				"5,0.5,0.5,14,1",
				"6,0.5,0.5,27,0,20",     // angle swipe, radius 20 at 0 degrees points up
				"7,0.5,0.5,21,300",      // macro: count little-endian
				"8,0.5,0.5,20,5",        // toggle: on flag, count
				"9,0.5,0.5,22,3,7",      // combos: interval, count
				"10,0.5,0.5,23,3",
				"11,0.5,0.5,24,9",       // wait: count
				"12,0.5,0.5,30,1",       // codes past 28 send nothing and take no index
				"230,5",                 // settings lines send nothing
				"240,0.25,0.75,0.125,1,2,3,4",
				"243,0.5,0.5,0.25,-1,0,0,300");
		startService();
		DeviceState.x9 = true;
		switchTo("com.demo.all");
		waitFor(() -> s.daemon.enabled);
		List<byte[]> raw = new ArrayList<>();
		for (KeyMappingDaemon.ConfigPacket p : s.daemon.configPackets) {
			raw.add(p.raw);
		}
		byte[][] expected = {
				{(byte) 0xA1, (byte) 128, 64, 0, 0, 0, 0x40, 0},
				{(byte) 0xA9, (byte) 128, (byte) 128, 0, 0, 0, 0x41, 1},
				{(byte) 0xA5, (byte) 128, (byte) 128, 8, 2, 0, 0x42, 2},
				{(byte) 0xA8, 0x2C, 1, 0, 0, 0, 0x43, 3},
				{(byte) 0xA2, (byte) 0x80, (byte) 0x80, -20, 0, 10, 0x44, 4},
				{(byte) 0xA2, (byte) 0x80, (byte) 0x80, 0, 20, 10, 0x45, 5},
				{(byte) 0xA2, (byte) 128, (byte) 128, 0, -20, 10, 0x46, 6},
				{(byte) 0xA3, (byte) 128, (byte) 128, 0x2C, 1, 0, 0x47, 7},
				{(byte) 0xA4, (byte) 128, (byte) 128, 1, 5, 0, 0x48, 8},
				{(byte) 0xAD, (byte) 128, (byte) 128, 7, 3, 0, 0x49, 9},
				{(byte) 0xAE, (byte) 128, (byte) 128, 0, 3, 0, 0x4A, 10},
				{(byte) 0xAF, 9, 0, 0, 0, 0, 0x4B, 11},
				{(byte) 0xC0, 64, (byte) 192, 32, 1, 2, 3, 4},
				{(byte) 0xC1, (byte) 128, (byte) 128, 64, -1, 0, 0, 44}};
		assertEquals(expected.length, raw.size());
		for (int i = 0; i < expected.length; i++) {
			assertArrayEquals("packet " + i, expected[i], raw.get(i));
		}
		assertEquals(1, s.daemon.clearCount);
		assertEquals(5, ConfigState.configByte);
	}
}
