package com.lorridor.core.license;

import com.lorridor.runtime.system.TObject;

/**
 * The License class allows to store the parameters read from the license file.
 * Until now this is only the number of maximum allowed beans.
 */
class TLicense
    extends TObject
    {

    /**
     * Compared ignoring case, so "{ALL}" also makes a license valid for all families.
     */
    public static final String LICENSE_VALID_4_ALL_FAMILIES_IDSTR = "{all}";

    LicenseType licenseType;

    private String key;
    private String family;
    // Maximum number of components allowed.
    //  0 = unlimited
    // >0 = limit for application
    int FMaxNumberOfCompnts;
    /**
     * Equals FMaxNumberOfCompnts right after a reset when a limit is set, and -1 when there is no
     * limit.
     */
    int FAvailableNumberOfCompnts;
    
    enum LicenseType
        {
        FLEX_NATIVE,
        SW,
        INVALID; // invalid license
        }

    @Override
    public void _init()
        {
        // Re-entry guard: a second call must not reset key and family back to empty.
        if (_init_called)
            return;
        super._init();
        key = "";
        family = "";
        }

    public TLicense(String licenseKey, 
                    String family, 
                    LicenseType allocationType)
        {
        assert licenseKey != null && family != null;
        _init();
        // Starts unlimited (0), which also sets the available counter to -1.
        setMaxNumberOfAllocatedComponents(0);
        this.key = licenseKey;
        this.family = family;
        this.licenseType = allocationType;
        }

    public boolean isValid()
        {
        if (licenseType != LicenseType.INVALID)
            return true;
        return false;
        }

    public String getKey()
        {
        return key;
        }

    public boolean isValidForAllFamilies()
        {
        return getFamily().equalsIgnoreCase(LICENSE_VALID_4_ALL_FAMILIES_IDSTR);
        }

    public String getFamily()
        {
        return family;
        }

    // Set maximum number of allocated components (beans) to Val.
    // Reinit the number of still available units.
    public void setMaxNumberOfAllocatedComponents(int Val)
        {
        FMaxNumberOfCompnts = Val;
        // Reset the Available number as well.
        clearAllocatedComponents();
        }

    // Clear allocation table.
    public void clearAllocatedComponents()
        {
        // Only a positive maximum keeps a counter. Zero or a negative maximum leaves the counter
        // at -1.
        if (FMaxNumberOfCompnts > 0)
            {
            // Limit is applied -> reset counter of free items to the maximum count available.
            FAvailableNumberOfCompnts = FMaxNumberOfCompnts;
            }
        else
            {
            FAvailableNumberOfCompnts = -1; // Undefined
            }
        }

    // Try to allocate one more component (bean).
    // Reserve the free item if possible.  
    // -> Returns true if the number of components is unlimited or a free item
    // was reserved, otherwise false.
    public boolean allocateComponent()
        {
        // With a maximum of 2, two calls succeed and the third fails until the counter is reset. A
        // negative maximum always fails.
        if (FMaxNumberOfCompnts == 0)
            return true; // Unlimited
        else
            {
            if (FMaxNumberOfCompnts > 0 && FAvailableNumberOfCompnts > 0)
                {
                // Limit is applied; there is at least one free item.
                FAvailableNumberOfCompnts--;
                return true;
                }
            else
                {
                // limit has been reached
                return false;
                }
            }
        }

    // Set the license type.
    public void setLicenseType(LicenseType licenseType)
        {
        this.licenseType = licenseType;
        }

    }
/* end of class TLicense */
