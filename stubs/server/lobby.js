var lobbyVersion = 2;
