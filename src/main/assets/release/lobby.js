var lobbyVersion = 1;
