package com.lorridor.core.cpumodel;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * CPU model that reads its sections from the INI and the device data stream,
 * dispatching each section header to its loader.
 */
public class TCpuUniversal extends TCpuModel {

    /**
     * Loads the INI, then reads the device stream section by section into FDevices and FSections,
     * indexed from 1 to fields. Returns true only when every step succeeds. Most format problems
     * return false, or throw in debug mode where the check says so. An unknown header always
     * throws.
     */
    public boolean init(TStringList INI, TLinePos Line, TReadList m) {
        // Result stays false. Every early exit returns it, and success returns true directly.
        boolean Result = false;
        int tmpw = 0;
        short i = 0;
        StringBuffer head = new StringBuffer();
        byte[] size = new byte[32];
        short portSize = 0;
        StringBuffer TmpLineStr = new StringBuffer();
        int j = 0;
        int id = 0;
        TDevHierarchy Dev = null;
        Result = false;
        // When the INI fails to load, nothing is read from the stream.
        if (!loadINI(INI, Line))
            return Result;
        TTable tab;
        tab = new TTable();
        {
            try {
                // Both arrays are sized by fields, the number of sections.
                FDevices = new TDevField(fields);
                FSections = new TNameArray(fields);
                //PIN
                i = (short) 1;
                m.rdHeader(head, true);
                // The first two sections are fixed: PIN at index 1, then one PORT-xx at index 2.
                // The rest may follow in any order. In debug mode a wrong header throws, otherwise
                // init returns false.
                if (!"PIN".contentEquals(head)) {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi.Create("Unexpected header: "
                                + head + " - expected: PIN");
                    } else
                        return Result;
                }
                // Replaces the stored section name with the current header.
                FSections.a[i].setLength(0);
                FSections.a[i].append(head);
                // rdWord2I returns the count through this wrapper. tmpw is reused for the count of
                // every section.
                SYSTEM_PLONGINT temp = new SYSTEM_PLONGINT(tmpw);
                m.rdWord2I(temp);
                tmpw = temp.val;
                // The count in the stream must equal the device count the INI gave this section
                // (FLens). A mismatch aborts the whole load.
                if (tmpw != FLens.a[i]) {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi
                                .Create("Different count of devices (names and model)");
                    } else
                        return Result;
                }
                FDevices.a[i] = new TDevArray(tmpw);
                // The PIN section is tied to these three device sets before its pins are read.
                addAssoc(Devices.CPU_DEVICES_Pin, 1);
                addAssoc(Devices.CPU_DEVICES_1, 1);
                addAssoc(Devices.CPU_DEVICES_PinSignal, 1);
                readPins(m, FDevices.a[i], i, tmpw);
                tab.insertTbl(head.toString(), i);

                //PORT
                i = (short) 2;
                m.rdHeader(head, true);
                // The PORT header sets portSize and the base size set. portSize is checked later
                // against every extra PORT group.
                if ("PORT-8".contentEquals(head)) {
                    portSize = (short) 8;
                    System.arraycopy(Devices.CPU_DEVICES_8, 0, size, 0,
                            32);
                } else if ("PORT-16".contentEquals(head)) {
                    portSize = (short) 16;
                    System.arraycopy(Devices.CPU_DEVICES_16, 0,
                            size, 0, 32);
                } else if ("PORT-32".contentEquals(head)) {
                    portSize = (short) 32;
                    System.arraycopy(Devices.CPU_DEVICES_32, 0,
                            size, 0, 32);
                } else if ("PORT-64".contentEquals(head)) {
                    portSize = (short) 64;
                    System.arraycopy(Devices.CPU_DEVICES_64, 0,
                            size, 0, 32);
                } else {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi.Create("Unexpected header: "
                                + head + " - expected: PORT-xx");
                    } else
                        return Result;
                }
                FSections.a[i].setLength(0);
                FSections.a[i].append(head);
                temp = new SYSTEM_PLONGINT(tmpw);
                m.rdWord2I(temp);
                tmpw = temp.val;
                if (tmpw != FLens.a[i]) {
                    if (PEDebug.isFSLdebug()) {
                        throw ExceptionDelphi
                                .Create("Different count of devices (names(INI) and model)");
                    } else
                        return Result;
                }
                FDevices.a[i] = new TDevArray(tmpw);
                // The ports are read with the chosen size set joined with the IO-port set.
                TCpuUniversal_readPorts(m, FDevices.a[i], i, tmpw,
                        (byte[]) SYSTEM.AddSet(size, Devices.CPU_DEVICES_IOport, 32), tab);
                tab.insertTbl(head.toString(), i);

                //Other
                for (i = (short) 3; i <= fields; i++) {
                    m.rdHeader(head, true);
                    // Each header may occur only once. tab holds every header inserted so far, PIN
                    // and PORT included.
                    if (tab.getIndex(head.toString()) != -1) {
                        if (PEDebug.isFSLdebug()) {
                            throw ExceptionDelphi
                                    .Create("Cannot init CPU model - invalid Index - already added:"
                                            + head);
                        } else
                            return Result;
                    }
                    // The header is inserted before dispatch, so a later repeat of it is caught
                    // above.
                    tab.insertTbl(head.toString(), i);
                    FSections.a[i].setLength(0);
                    FSections.a[i].append(head);

                    if (testGroup(head.toString(), "PORT")) {
                        // The group's own size set, taken from its header, replaces the one chosen
                        // by the PORT header for this and later uses of size.
                        System.arraycopy(getSize(new StringBuffer().append(head)),
                                0, size, 0, 32);
                        // Each extra PORT group must lie above the main port width. The first of
                        // these bits found in its size picks a threshold (8, 16, 24, 32, 48 or
                        // 64), and loading fails when portSize reaches it. With PORT-16, a group
                        // on the 8 or 16 threshold fails and one on 24 or higher passes. This
                        // failure returns false with no message and no debug exception.
                        if (SYSTEM.TestBit(size, 110, 256)) {
                            if (portSize >= 8)
                                return Result;
                        } else if (SYSTEM.TestBit(size, 118, 256)) {
                            if (portSize >= 16)
                                return Result;
                        } else if (SYSTEM.TestBit(size, 119, 256)) {
                            if (portSize >= 24)
                                return Result;
                        } else if (SYSTEM.TestBit(size, 120, 256)) {
                            if (portSize >= 32)
                                return Result;
                        } else if (SYSTEM.TestBit(size, 121, 256)) {
                            if (portSize >= 48)
                                return Result;
                        } else if (SYSTEM.TestBit(size, 122, 256)) {
                            if (portSize >= 64)
                                return Result;
                        } else {
                            // A group size with none of the tested bits set is rejected. In this
                            // PORT check, only this case throws in debug mode.
                            if (PEDebug.isFSLdebug()) {
                                throw ExceptionDelphi.Create("Invalid Port size: "
                                        + head);
                            } else
                                return Result;
                        }

                        // A header ending in 'd' is read as combined ports. The section is
                        // associated with the IO-port set, but its devices are read with the
                        // combined-port set.
                        if (head.charAt(head.length() - 1) == 'd') {
                            addAssoc((byte[]) SYSTEM.AddSet(size, Devices.CPU_DEVICES_IOport, 32), i);
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readCombinedPorts(m, FDevices.a[i], i, tmpw,
                                    (byte[]) SYSTEM.AddSet(size, Devices.CPU_DEVICES_IOPortCombined, 32), tab);
                        } else {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readPorts(m, FDevices.a[i], i, tmpw,
                                    (byte[]) SYSTEM.AddSet(size, Devices.CPU_DEVICES_IOport, 32), tab);
                        }
                    } else if (testGroup(head.toString(), "CCF")) { // Timer Compare, Capture, Free
                        System.arraycopy(getSize(new StringBuffer().append(head)),
                                0, size, 0, 32);
                        addAssoc(
                                (byte[]) SYSTEM.AddSet(size,
                                        Devices.CPU_DEVICES_TimerCompare_TimerCapture_TimerFree, 32), i);
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        TCpuUniversal_readCCF(m, FDevices.a[i], i, tmpw, size, tab);
                    } else if (testGroup(head.toString(), "COUNTER")) { // Timer Counter
                        System.arraycopy(getSize(new StringBuffer().append(head)),
                                0, size, 0, 32);
                        addAssoc((byte[]) SYSTEM.AddSet(size, Devices.CPU_DEVICES_TimerCounter, 32), i);
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            // Unlike most sections, a count mismatch here returns false without a
                            // log message.
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        TCpuUniversal_readTimer(m, FDevices.a[i], i, tmpw, size, tab);
                    } else if (testGroup(head.toString(), "ADC")) {
                        // ADC headers take three forms: exactly "ADC", a header ending in 'e', and
                        // any other ADC group. Each uses its own reader and device set. Only the
                        // exact "ADC" form returns silently on a count mismatch.
                        if ("ADC".contentEquals(head)) {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readADComplete(m, FDevices.a[i], i, tmpw, Devices.EMPTY_DEVICE, tab);
                        } else if (head.charAt(head.length() - 1) == 'e') {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readMode(m, FDevices.a[i], i, tmpw, Devices.CPU_DEVICES_8, tab);
                        } else {
                            temp = new SYSTEM_PLONGINT(tmpw);
                            m.rdWord2I(temp);
                            tmpw = temp.val;
                            if (tmpw != FLens.a[i]) {
                                Utils_Console
                                        .logConsole_Internal("Failed to load CPUDB: \""
                                                .concat(String.valueOf(m.loadingCpuDbName))
                                                .concat("\", ")
                                                .concat("number of devices \"")
                                                .concat(String.valueOf(tmpw))
                                                .concat("\" does not match with INI file: ")
                                                .concat(String.valueOf(FLens.a[i])));
                                return Result;
                            }
                            FDevices.a[i] = new TDevArray(tmpw);
                            TCpuUniversal_readResultRegs(m, FDevices.a[i], i, tmpw, Devices.CPU_DEVICES_8_ADconverter,
                                    tab);
                        }
                    } else if ("SERIAL_CHANNEL".contentEquals(head)) { // Serial
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        // The Serial association is added only after the count is confirmed.
                        addAssoc(Devices.CPU_DEVICES_Serial, i);
                        FDevices.a[i] = new TDevArray(tmpw);
                        readSerial(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("PPG".contentEquals(head)) {
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readPG(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("DMA".contentEquals(head)) { // DMA
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readBunched(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("INTERRUPT".contentEquals(head)) { // Interrupt
                        // The Interrupt association is added before the count check. SERIAL and
                        // REGISTER add theirs only after the check passes.
                        addAssoc(Devices.CPU_DEVICES_Interrupt, i);
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readInterrupt(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("PRESCALER".contentEquals(head)) { // Prescaler
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readPrescaler(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("PRIORITY".contentEquals(head)) { // Prescaler - Priority
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readPrescaler(m, FDevices.a[i], i, tmpw, tab);
                        // Walks the devices from tmpw down to 1, since device arrays start at 1.
                        // This consumes tmpw and leaves it at zero, which does no harm because the
                        // next section reads its own count.
                        while (tmpw > 0) {
                            // When the Desc bit tested here is clear, the LittleEndian set is
                            // merged into Desc. A device with that bit already set keeps its Desc
                            // unchanged.
                            if (!SYSTEM.TestBit(((TPrescalerDevice) FDevices.a[i].a[tmpw]).Desc,
                                    76, 256))
                                System.arraycopy(
                                        (byte[]) SYSTEM.AddSet(((TPrescalerDevice) FDevices.a[i].a[tmpw]).Desc,
                                                Devices.CPU_DEVICES_LittleEndian, 32), 0,
                                        ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Desc, 0,
                                        32);

                            //Collect the IO space names from the spec, expected in index order
                            id = 0;
                            j = 1;
                            while (j <= ((TPrescalerDevice) FDevices.a[i].a[tmpw]).SpecNum) {
                                // indexOf + 1 == 1 holds only when the role starts with
                                // "PE_SPEC_IO_SPACE_NAME_". Roles without that prefix are passed
                                // over and leave id unchanged.
                                if (1 + ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].Role.indexOf("PE_SPEC_IO_SPACE_NAME_") == 1) {
                                    // Names must arrive in index order. With roles _0, _2, _1: _0
                                    // is added and id becomes 1. _2 fails the case-insensitive
                                    // match and is skipped (logged only in debug mode). _1 then
                                    // matches and id becomes 2. Out-of-order entries are dropped,
                                    // not reordered.
                                    if (SysUtils.SameText("PE_SPEC_IO_SPACE_NAME_" + id,
                                            ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].Role.toString())) {
                                        // SpecIOSpaceNames is created on first use and never
                                        // cleared here. Names from every PRIORITY device collect
                                        // in one list, the highest-numbered device first because
                                        // tmpw counts down.
                                        if (SpecIOSpaceNames == null) {
                                            SpecIOSpaceNames = new TStringList();
                                        }
                                        SpecIOSpaceNames.add(((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].SpecName
                                                .toString());
                                        id++;
                                    } else if (PEDebug.isFSLdebug()) {
                                        addError(PEtypes.TErrorType.errINTERNAL_LOG, "{{INTERNAL}} Unexpected index of "
                                                + ((TPrescalerDevice) FDevices.a[i].a[tmpw]).Spec.a[j].Role
                                                + " (expected " + id + ')');
                                    }
                                }
                                j++;
                            }
                            tmpw = tmpw - 1;
                        }
                    } else if ("AnalogCompare".contentEquals(head)) { // Analog Compare
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readAnalogCompare(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("UNIVERSAL".contentEquals(head)) { // Universal Device
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readUniversal(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("TIMED_UNIVERSAL".contentEquals(head)) { // Timed Universal Device
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        FDevices.a[i] = new TDevArray(tmpw);
                        readTimingUniversal(m, FDevices.a[i], i, tmpw, tab);
                    } else if ("REGISTER".contentEquals(head)) { // Registers
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        addAssoc(Devices.CPU_DEVICES_RegisterDevice, i);
                        FDevices.a[i] = new TDevArray(tmpw);
                        readControls(m, FDevices.a[i], i, tmpw, tab);
                        // Records which section index holds the registers. If REGISTER appears
                        // more than once, the duplicate check above stops the load first.
                        FRegisters = i;
                    } else if ("BLOCK".contentEquals(head)) { // Blocked peripherals
                        temp = new SYSTEM_PLONGINT(tmpw);
                        m.rdWord2I(temp);
                        tmpw = temp.val;
                        if (tmpw != FLens.a[i]) {
                            Utils_Console
                                    .logConsole_Internal("Failed to load CPUDB: \""
                                            .concat(String.valueOf(m.loadingCpuDbName))
                                            .concat("\", ")
                                            .concat("number of devices \"")
                                            .concat(String.valueOf(tmpw))
                                            .concat("\" does not match with INI file: ")
                                            .concat(String.valueOf(FLens.a[i])));
                            return Result;
                        }
                        // BLOCK keeps no device array at this index. The slot is freed and the
                        // names are rebuilt before the blocked dependencies are read.
                        freeDeviceArray(i);
                        buildNames();
                        // The pointer wrappers let readBlocked replace blocked and blocked3. The
                        // new values are copied back into the fields right after the call.
                        SYSTEM_PPOINTER Blocked = new SYSTEM_PPOINTER(blocked);
                        SYSTEM_PPOINTER Blocked3 = new SYSTEM_PPOINTER(blocked3);
                        TCpuUniversal_readBlocked(m, Blocked, Blocked3, tmpw, i, tab);
                        blocked = (TDepStructure) Blocked.val;
                        blocked3 = (TDepStructure) Blocked3.val;
                    } else if ("Renamed".contentEquals(head)) { // Renamed peripherals
                        // "Renamed" ends the section loop early, and any higher indexes get no
                        // section from the stream. head stays "Renamed", so no further header is
                        // read below.
                        break;
                    } else {
                        // An unknown header throws even outside debug mode, unlike the other
                        // format checks.
                        throw ExceptionDelphi
                                .Create("Cannot init CPU model - unknown header: "
                                        + head);
                    }
                }

                //RENAMED
                if (!"Renamed".contentEquals(head)) {
                    // When the loop read all fields sections without meeting "Renamed", one more
                    // header is read here. If that header is not "Renamed", the block below is
                    // skipped.
                    m.rdHeader(head, false);
                }
                if ("Renamed".contentEquals(head)) {
                    // The list is kept sorted. In debug mode, adding a duplicate entry raises an
                    // error. A list left from an earlier load is emptied instead of replaced.
                    if (FRenamedPeripherals == null) {
                        FRenamedPeripherals = new TStringList(2);
                        FRenamedPeripherals.setSorted(true);
                        if (PEDebug.isFSLdebug()) {
                            FRenamedPeripherals.duplicates = Classes.TDuplicates.dupError;
                        }
                    } else
                        FRenamedPeripherals.clear();
                    temp = new SYSTEM_PLONGINT(tmpw);
                    m.rdWord2I(temp);
                    int tmpcount = temp.val;
                    tmpw = tmpcount;

                    // Empty lines are skipped but still count toward the number read.
                    while (tmpw > 0) {
                        m.rdStr(TmpLineStr);
                        if (!(TmpLineStr.length() == 0)) {
                            FRenamedPeripherals.add(TmpLineStr.toString());
                            // Each entry's value must name an existing resource or a CPU variant,
                            // otherwise an assertion reports it. The entry is already in the list
                            // by then.
                            if (!existRes(Utils_StrList.extractValue(TmpLineStr.toString()))
                                    && getCpuVariants().indexOf(Utils_StrList.extractValue(TmpLineStr.toString())) < 0) {
                                DelphiSystem.Assert(false, "Renamed peripheral (CPU variant) does not exist: \""
                                        + Utils_StrList.extractValue(TmpLineStr.toString()) + "\"");
                            }
                        }
                        tmpw = tmpw - 1;
                    }
                }

            } finally {
                // tab is destroyed on every exit, including early returns and exceptions.
                tab.Destroy();
            }
        }
        //Build names to each device
        for (i = (short) 1; i <= fields; i++) {
            // Device names come from FDevNames at the same section and device index. Null slots
            // are skipped.
            for (j = 1; j <= FLens.a[i]; j++) {
                Dev = (TDevHierarchy) FDevices.a[i].a[j];
                if (!(Dev == null)) {
                    Dev.setDeviceName(new StringBuffer().append(FDevNames.a[i].a[j]));
                }
            }
        }

        // The join test runs only in debug mode, after all names are set.
        if (PEDebug.isFSLdebug()) {
            testAllSelectJoins();
        }
        // Reached only after a complete load. Any early return skips the clock defaults.
        setSystemClockDefaults();
        if (FSystemPresc != null) {
            // Skipped when no system prescaler is set.
            FSystemPresc.disableTiming();
        }
        return true;
    }


}
