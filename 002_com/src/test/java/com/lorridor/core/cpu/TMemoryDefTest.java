/*
 * Builds small memory maps out of TMemoryDef blocks and checks how they are cut, sorted,
 * linearized and serialized. One test writes a map into a TXMLDOC_Storage section and parses the
 * resulting XML back with MemoryArea, so the writer and the reader are covered together. The other
 * tests work on the linked block chain directly, following Next from the first block. The last
 * test drives a whole CPU description whose property lookups are overridden.
 */
package com.lorridor.core.cpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorridor.core.cpu.cpus.T56F8346;
import com.lorridor.core.db.MemoryArea;
import com.lorridor.core.db.MemoryBlock;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_StorageTxt;

import java.io.StringReader;
import java.math.BigInteger;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.junit.Test;

/** The CPU memory map as PE_XML_interface writes it for the Memory Map view, and the block arithmetic behind it. */
public class TMemoryDefTest {

    @Test
    public void memoryMapShowsUsedAndUnusedParts() throws Exception {
        MemMapView.initializeModule();
        TMemoryDef map = new TMemoryDef(0x100, 0x100, (byte) 8, TMemoryDef.MEM_RAM, null);
        map.add(new TMemoryDef(0x8000, 0x8000, (byte) 8, TMemoryDef.MEM_FLASH, null));
        // RAM spans 0x100..0x1FF and the used block spans 0x110..0x11F, so the RAM block is
        // expected to split into three parts: unused 0x100..0x10F, used 0x110..0x11F and unused
        // 0x120..0x1FF.
        MemMapView.setUsedMemory(map, new TMemoryDef(0x110, 0x10, (byte) 8, TMemoryDef.MEM_RAM, null), true);

        // The map's description is written inside an Area section named as the entire address
        // space, and that section becomes the root element handed to MemoryArea.load.
        TXMLDOC_Storage strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER);
        strg.saveSection("Area", false);
        strg.saveString("AreaName", "ENTIRE ADDRESS SPACE");
        map.saveXmlDescription(strg);
        strg.saveSectionEnd("", "Area", false);
        MemoryArea area = new MemoryArea();
        area.load(new SAXBuilder().build(new StringReader(strg.getData().getTextStr())).getRootElement());

        assertEquals(2, area.getBlocks().size());
        MemoryBlock ram = area.getBlocks().get(0);
        assertEquals("RAM", ram.getType());
        assertEquals("FLASH", area.getBlocks().get(1).getType());
        // Only the RAM block contains the used range, so only it splits; its last part ends at
        // 0x1FF, which is 0x100 + 0x100 - 1.
        List<MemoryBlock> parts = ram.getUsedAndUnused();
        assertEquals(3, parts.size());
        assertTrue(parts.get(0).isUnused());
        assertEquals(BigInteger.valueOf(0x110), parts.get(1).getAddress());
        assertFalse(parts.get(1).isUnused());
        assertEquals(BigInteger.valueOf(0x1FF), parts.get(2).getEndAddress());
    }

    @Test
    public void destroyingACopyOfAMemoryMapDefinitionLeavesTheBlocksOfTheOrigin() {
        // Cloning the definition and destroying the clone must not reset the back link of the
        // origin's block: afterwards FMemMapDef still points to def.
        TMemoryMapDefinition def = new TMemoryMapDefinition(null);
        TMemMapDefBlock block = new TMemMapDefBlock(def, (byte) 8);
        def.FMemBlocks.add(block);
        ((TMemoryMapDefinition) def._clone()).Destroy();
        assertTrue(block.FMemMapDef == def);
    }

    @Test
    public void blocksAreCutAroundOthersAndSorted() {
        TMemoryDef io = new TMemoryDef(0x1000, 0x100, (byte) 8, TMemoryDef.MEM_IO, null);
        // Cutting the IO range 0x1000..0x10FF out of 0..0xFFFF leaves two pieces: 0..0xFFF of size
        // 0x1000, and a piece from 0x1100 that holds the remaining 0x10000 - 0x1100 = 0xEF00
        // bytes.
        TMemoryDef flash = new TMemoryDef(0, 0x10000, (byte) 8, TMemoryDef.MEM_FLASH, null).reduceAddrRangeBy(io);
        assertEquals(BigInteger.valueOf(0x1000), flash.Size);
        assertEquals(BigInteger.valueOf(0x1100), flash.Next.StartAddr);

        flash.add(io);
        // After io is added, the linearized chain has io second at 0x1000. The three blocks touch,
        // so there are no spaces, and 0x1000 + 0x100 + 0xEF00 gives the total of 0x10000.
        TMemoryDef map = flash.linearize("CPU", false);
        assertEquals(BigInteger.valueOf(0x1000), map.Next.StartAddr);
        assertEquals(0, map.getNumSpaces());
        assertEquals(BigInteger.valueOf(0x10000), map.getTotalSize());
    }

    @Test
    public void externalRangeTakesOnlyTheExternalBlockItLiesIn() {
        // two external areas side by side; the range starts where the first one ends
        TMemoryDef map = new TMemoryDef(0x1000, 0x1000, (byte) 8, TMemoryDef.MEM_EXTERNAL, null);
        map.add(new TMemoryDef(0x2000, 0x1000, (byte) 8, TMemoryDef.MEM_EXTERNAL, null));
        map.addExtMem(new TMemoryDef(0x2000, 0x100, (byte) 8, TMemoryDef.MEM_RAM | TMemoryDef.MEM_EXTERNAL, null));
        // Only the second external block, 0x2000..0x2FFF, may be cut around the RAM range
        // 0x2000..0x20FF. The first block stays whole at 0x1000 bytes, while the second becomes
        // the RAM part of 0x100 bytes and a remainder from 0x2100 of 0x1000 - 0x100 = 0xF00 bytes,
        // with nothing after it.
        map = map.linearize("CPU", false);

        assertEquals(BigInteger.valueOf(0x1000), map.Size);
        assertEquals(BigInteger.valueOf(0x2000), map.Next.StartAddr);
        assertEquals(BigInteger.valueOf(0x100), map.Next.Size);
        assertEquals(BigInteger.valueOf(0x2100), map.Next.Next.StartAddr);
        assertEquals(BigInteger.valueOf(0xF00), map.Next.Next.Size);
        assertEquals(null, map.Next.Next.Next);
    }

    @Test
    public void externalProgramVariantStillMapsTheProgramSpace() {
        // PMemMode 2 (external) with ExtPMemMode 1 sums to 3
        TMemoryDef map = new T56F8346() {
            public boolean isJUnitTestClass() { return true; }
            public boolean getBoolPropValue(String Symbol) { return Symbol.equals("ExtBus"); }
            public int getEnumPropValue(String Symbol) { return Symbol.equals("PMemMode") ? 2 : Symbol.equals("ExtPMemMode") ? 1 : 0; }
            public BigInteger getFLASHsize() { return BigInteger.valueOf(0x20000); }
            public void addAllExternalBlocks(TMemoryDef WholeMem) { }
        }.getMemoryMap();
        // The chain is walked to its last block, which must be the 0x100000-byte program space
        // starting at 0x1100000, so it ends at 0x11FFFFF.
        while (map.Next != null)
            map = map.Next;
        assertEquals(BigInteger.valueOf(0x1100000), map.StartAddr);
        assertEquals(BigInteger.valueOf(0x100000), map.Size);
    }
}
