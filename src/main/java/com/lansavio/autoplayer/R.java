package com.lansavio.autoplayer;

/** Application resource IDs. */
public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int primary = 2131100420;
        public static int primary_dark = 2131100421;
        public static int primary_light = 2131100424;
        public static int accent = 2131099673;
        public static int background = 2131099685;
        public static int surface = 2131100437;
        public static int background_dark = 2131099686;
        public static int surface_dark = 2131100438;
        public static int text_primary = 2131100445;
        public static int text_secondary = 2131100446;
        public static int white = 2131100451;
        public static int black = 2131099691;
        public static int auto_primary = 2131099680;
        public static int auto_primary_dark = 2131099681;
        public static int auto_accent = 2131099678;
        public static int auto_background = 2131099679;
        public static int auto_surface = 2131099682;
        public static int auto_text_primary = 2131099683;
        public static int auto_text_secondary = 2131099684;
        public static int ic_launcher_background = 2131099762;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_favorite_auto = 2131230943;
        public static int ic_favorite_border = 2131230944;
        public static int ic_favorite_border_auto = 2131230945;
        public static int ic_favorite_filled = 2131230946;
        public static int ic_history = 2131230947;
        public static int ic_launcher_auto = 2131230949;
        public static int ic_launcher_background = 2131230950;
        public static int ic_launcher_foreground = 2131230951;
        public static int ic_library_music = 2131230952;
        public static int ic_pause_auto = 2131230960;
        public static int ic_play_auto = 2131230961;
        public static int ic_playlist_music = 2131230962;
        public static int ic_skip_next_auto = 2131230964;
        public static int ic_skip_previous_auto = 2131230965;
        public static int ic_star = 2131230966;
        public static int ic_star_border = 2131230967;
        public static int logo = 2131230969;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131820575;
        public static int app_name_short = 2131820577;
        public static int app_name_full = 2131820576;
        public static int app_logo = 2131820574;
        public static int media_session_tag = 2131820781;
        public static int music_playback_controls = 2131820845;
        public static int music_playback = 2131820844;
        public static int your_recent_music = 2131820891;
        public static int your_starred_music = 2131820892;
        public static int no_song_playing = 2131820849;
        public static int unknown_artist = 2131820889;
        public static int play = 2131820859;
        public static int pause = 2131820858;
        public static int previous = 2131820861;
        public static int next = 2131820848;
        public static int home = 2131820671;
        public static int search = 2131820865;
        public static int favorites = 2131820668;
        public static int playlists = 2131820860;
        public static int settings = 2131820875;
        public static int about = 2131820571;
        public static int version = 2131820890;
        public static int dark_theme = 2131820600;
        public static int light_theme = 2131820677;
        public static int dynamic_colors = 2131820605;
        public static int recently_played = 2131820864;
        public static int search_songs = 2131820867;
        public static int email = 2131820606;
        public static int password = 2131820852;
        public static int login = 2131820678;
        public static int invalid_credentials = 2131820675;
        public static int server_error = 2131820872;
        public static int too_many_requests = 2131820885;
        public static int forbidden_access = 2131820669;
        public static int unauthorized_access = 2131820888;
        public static int server_unreachable = 2131820873;
        public static int network_error = 2131820847;
        public static int account_not_found = 2131820572;
        public static int login_failed = 2131820679;
        public static int failed_to_get_playlists = 2131820666;
        public static int failed_to_get_playlist_songs = 2131820665;
        public static int failed_to_search_songs = 2131820667;
        public static int browse_playlists = 2131820586;
        public static int server_url = 2131820874;
        public static int clear_artist_selection = 2131820893;
        public static int expand_suggestions = 2131820894;
    }

    public static final class style {
        private style() {}
        public static int Theme_LansavioAutoPlayer = 2131886752;
        public static int LansavioAutoTheme = 2131886427;
        public static int Theme_LansavioAndroidAuto = 2131886751;
    }

    public static final class xml {
        private xml() {}
        public static int automotive_app_desc = 2132017152;
        public static int backup_rules = 2132017153;
        public static int data_extraction_rules = 2132017154;
        public static int network_security_config = 2132017155;
        public static int searchable = 2132017156;
    }
}
