/*
 * Hands out the effect lists that the zombie screens show, each built fresh from a fixed order of
 * effect classes. getEffects picks one of five category lists by id. Only the weapon list reads
 * outside state: IABSupport's purchase record for the gun pack, which is checked on each call.
 * getCrossEffects and getVideoEffects take no input and always return the same classes in the same
 * order. No state is kept between calls.
 */
package ly.appt.zombify;

import ly.appt.IAB.IABSupport;
import ly.appt.model.Effect;
import ly.appt.zombify.effects.CrossEffectRobotify;
import ly.appt.zombify.effects.CrossEffectVampify;
import ly.appt.zombify.effects.CrossEffectWolfify;
import ly.appt.zombify.effects.Eye001;
import ly.appt.zombify.effects.Eye002;
import ly.appt.zombify.effects.Eye003;
import ly.appt.zombify.effects.Eye004;
import ly.appt.zombify.effects.Eye005;
import ly.appt.zombify.effects.Eye006;
import ly.appt.zombify.effects.Eye007;
import ly.appt.zombify.effects.Eye008;
import ly.appt.zombify.effects.Eye009;
import ly.appt.zombify.effects.Eye010;
import ly.appt.zombify.effects.Eye011;
import ly.appt.zombify.effects.Eye012;
import ly.appt.zombify.effects.Eye013;
import ly.appt.zombify.effects.Eye014;
import ly.appt.zombify.effects.Eye015;
import ly.appt.zombify.effects.Eye016;
import ly.appt.zombify.effects.EyeOff;
import ly.appt.zombify.effects.FilterAmaro;
import ly.appt.zombify.effects.FilterBrannan;
import ly.appt.zombify.effects.FilterEarlybird;
import ly.appt.zombify.effects.FilterHefe;
import ly.appt.zombify.effects.FilterHudson;
import ly.appt.zombify.effects.FilterInkwell;
import ly.appt.zombify.effects.FilterLoFi;
import ly.appt.zombify.effects.FilterMayfair;
import ly.appt.zombify.effects.FilterNashville;
import ly.appt.zombify.effects.FilterOff;
import ly.appt.zombify.effects.FilterRise;
import ly.appt.zombify.effects.FilterValencia;
import ly.appt.zombify.effects.FilterWillow;
import ly.appt.zombify.effects.FilterXProII;
import ly.appt.zombify.effects.Item001;
import ly.appt.zombify.effects.Item002;
import ly.appt.zombify.effects.Item003;
import ly.appt.zombify.effects.Item004;
import ly.appt.zombify.effects.Item005;
import ly.appt.zombify.effects.Item006;
import ly.appt.zombify.effects.Item007;
import ly.appt.zombify.effects.Item008;
import ly.appt.zombify.effects.Item009;
import ly.appt.zombify.effects.Item010;
import ly.appt.zombify.effects.Item011;
import ly.appt.zombify.effects.Item012;
import ly.appt.zombify.effects.Item013;
import ly.appt.zombify.effects.Item014;
import ly.appt.zombify.effects.ItemOff;
import ly.appt.zombify.effects.MoreApps;
import ly.appt.zombify.effects.Mouth001;
import ly.appt.zombify.effects.Mouth002;
import ly.appt.zombify.effects.Mouth003;
import ly.appt.zombify.effects.Mouth004;
import ly.appt.zombify.effects.Mouth005;
import ly.appt.zombify.effects.Mouth006;
import ly.appt.zombify.effects.Mouth007;
import ly.appt.zombify.effects.Mouth008;
import ly.appt.zombify.effects.Mouth009;
import ly.appt.zombify.effects.Mouth010;
import ly.appt.zombify.effects.Mouth011;
import ly.appt.zombify.effects.Mouth012;
import ly.appt.zombify.effects.Mouth014;
import ly.appt.zombify.effects.Mouth015;
import ly.appt.zombify.effects.Mouth016;
import ly.appt.zombify.effects.Mouth017;
import ly.appt.zombify.effects.MouthTongue;
import ly.appt.zombify.effects.VideoChewing;
import ly.appt.zombify.effects.VideoFire;
import ly.appt.zombify.effects.VideoGunPack;
import ly.appt.zombify.effects.VideoHiss;
import ly.appt.zombify.effects.VideoIdle;
import ly.appt.zombify.effects.VideoLick;
import ly.appt.zombify.effects.VideoLightening;
import ly.appt.zombify.effects.VideoMachinegun;
import ly.appt.zombify.effects.VideoPiranha;
import ly.appt.zombify.effects.VideoPistol;
import ly.appt.zombify.effects.VideoShotgun;
import ly.appt.zombify.effects.VideoSnarling;
import ly.appt.zombify.effects.VideoTeethSnap;
import ly.appt.zombify.effects.Weapon000;
import ly.appt.zombify.effects.Weapon001;
import ly.appt.zombify.effects.Weapon002;
import ly.appt.zombify.effects.Weapon003;
import ly.appt.zombify.effects.Weapon004;
import ly.appt.zombify.effects.Weapon005;
import ly.appt.zombify.effects.WeaponGunPack;

/**
 * Builds the entries of the detail, mix and video strips. Every call returns new instances,
 * because the strips are rebuilt on each refresh. The model selects by mode id, not by position.
 */
public class DetailEffectFactory {

    /**
     * The gun pack's product id. isPurchased is asked with it on each weapon call, so a purchase
     * made since the previous call changes the very next list.
     */
    private static final String GUN_PACK_SKU = "zombifygunpack";

    /**
     * @param category ZombifyModel.EYE, MOUTH, ITEM, FILTER or WEAPON
     * @return the category's entries, or an empty array for any other id
     */
    public static Effect[] getEffects(int category) {
        // The case labels are ZombifyModel constants, so they must be compile-time ints. An id
        // that matches none of them leaves the switch and reaches the empty array below.
        switch (category) {
            case ZombifyModel.EYE:
                // 17 entries. EyeOff comes first, so the first slot turns the eye effect off,
                // followed by Eye001 to Eye016 in number order.
                return new Effect[]{new EyeOff(), new Eye001(), new Eye002(), new Eye003(),
                        new Eye004(), new Eye005(), new Eye006(), new Eye007(), new Eye008(),
                        new Eye009(), new Eye010(), new Eye011(), new Eye012(), new Eye013(),
                        new Eye014(), new Eye015(), new Eye016()};
            case ZombifyModel.MOUTH:
                // 17 entries with no off entry, unlike the eye, item and filter lists. MouthTongue
                // fills the thirteenth slot, between Mouth012 and Mouth014.
                return new Effect[]{new Mouth001(), new Mouth002(), new Mouth003(),
                        new Mouth004(), new Mouth005(), new Mouth006(), new Mouth007(),
                        new Mouth008(), new Mouth009(), new Mouth010(), new Mouth011(),
                        new Mouth012(), new MouthTongue(), new Mouth014(), new Mouth015(),
                        new Mouth016(), new Mouth017()};
            case ZombifyModel.ITEM:
                // 15 entries: ItemOff, then Item001 to Item014 in number order.
                return new Effect[]{new ItemOff(), new Item001(), new Item002(), new Item003(),
                        new Item004(), new Item005(), new Item006(), new Item007(),
                        new Item008(), new Item009(), new Item010(), new Item011(),
                        new Item012(), new Item013(), new Item014()};
            case ZombifyModel.FILTER:
                // 14 entries: FilterOff, then 13 filters in strip order, which is not
                // alphabetical.
                return new Effect[]{new FilterOff(), new FilterXProII(), new FilterValencia(),
                        new FilterEarlybird(), new FilterAmaro(), new FilterRise(),
                        new FilterHudson(), new FilterLoFi(), new FilterHefe(), new FilterWillow(),
                        new FilterNashville(), new FilterMayfair(), new FilterBrannan(),
                        new FilterInkwell()};
            case ZombifyModel.WEAPON:
                // The gun pack entry stands for pistol, shotgun and machine gun until the pack
                // is bought; then those three are listed in its place.
                if (IABSupport.getInstance().isPurchased(GUN_PACK_SKU)) {
                    // Bought: 6 entries, Weapon000 to Weapon005, with Weapon003 at index 3.
                    return new Effect[]{new Weapon000(), new Weapon001(), new Weapon002(),
                            new Weapon003(), new Weapon004(), new Weapon005()};
                }
                // Not bought: 4 entries, with WeaponGunPack first and Weapon003 at index 1. Buying
                // the pack moves Weapon003 from index 1 to index 3, so any lookup by index would
                // pick a different weapon after the purchase.
                return new Effect[]{new WeaponGunPack(), new Weapon003(), new Weapon004(),
                        new Weapon005()};
        }
        // Reached for any id outside the five cases, for example -1. A zero-length array lets
        // callers loop over the result without a null check.
        return new Effect[0];
    }

    /**
     * The mix strip: wolf, vampire and robot, then more apps.
     */
    public static Effect[] getCrossEffects() {
        // 4 entries with MoreApps last, so the three mix effects keep indices 0 to 2.
        return new Effect[]{new CrossEffectWolfify(), new CrossEffectVampify(),
                new CrossEffectRobotify(), new MoreApps()};
    }

    /**
     * The video strip in mode order.
     */
    public static Effect[] getVideoEffects() {
        // 13 entries: VideoIdle at 0, VideoGunPack at 1, and VideoPistol, VideoShotgun and
        // VideoMachinegun at 7 to 9.
        return new Effect[]{new VideoIdle(), new VideoGunPack(), new VideoChewing(),
                new VideoTeethSnap(), new VideoLick(), new VideoHiss(), new VideoSnarling(),
                new VideoPistol(), new VideoShotgun(), new VideoMachinegun(),
                new VideoLightening(), new VideoFire(), new VideoPiranha()};
    }
}
